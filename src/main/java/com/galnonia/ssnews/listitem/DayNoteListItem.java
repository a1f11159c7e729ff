/*
 * A list row for one note. It shows a coloured dot by type, the type text, the time as HH:mm, the
 * title, a plain-text preview of at most 30 characters and an optional tip. When editState is not
 * 0, the arrow becomes a delete button. That button asks for confirmation, deletes the note
 * through NoteDAO, and on success removes it from the AryAdapter.
 */
package com.galnonia.ssnews.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.db.NoteDAO;
import com.galnonia.ssnews.listadapter.AryAdapter;
import com.galnonia.ssnews.util.Util;

import java.text.SimpleDateFormat;

/**
 * ListView的每一项子项
 * 
 */
public class DayNoteListItem extends LinearLayout {

	/**
	 * 笔记标志
	 */
	private View dot;

	/**
	 * 笔记类型
	 */
	private TextView type;

	/**
	 * 笔记时间
	 */
	private TextView time;

	/**
	 * 笔记标题
	 */
	private TextView title;

	/**
	 * 笔记内容
	 */
	private TextView content;

	/**
	 * 笔记提示
	 */
	private TextView tip;

	/**
	 * 标志箭头
	 */
	private TextView arrow;

	/**
	 * 笔记标志资源文件ID列表
	 */
	private static int[] dots = { R.drawable.note_dot_info,
			R.drawable.note_dot_quotation, R.drawable.note_dot_other };

	/**
	 * 笔记时间格式
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	/**
	 * @param context
	 */
	public DayNoteListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 渲染完成
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.dot = findViewById(R.id.dot);
		this.type = (TextView) this.findViewById(R.id.type);
		this.time = (TextView) this.findViewById(R.id.time);
		this.title = (TextView) this.findViewById(R.id.title);
		this.content = (TextView) this.findViewById(R.id.content);
		this.tip = (TextView) this.findViewById(R.id.tip);
		this.arrow = (TextView) this.findViewById(R.id.arrow);
	}

	/**
	 * 设置笔记
	 * 
	 * @param note
	 * @param editState
	 * @param adapter
	 */
	public void setNote(final Note note, int editState, final AryAdapter<Note> adapter) {

		// Only types 0 to 2 index the dots table; any other type leaves the dot's current
		// background unchanged.
		if (note.getType() >= 0 && note.getType() < 3) {
			this.dot.setBackgroundResource(dots[note.getType()]);
		}

		// In state 0 the arrow is a plain marker, and its text and click handler are cleared from
		// any earlier delete binding.
		if (editState == 0) {
			this.arrow.setBackgroundResource(R.drawable.note_item_arrow);
			this.arrow.setText(null);
			this.arrow.setOnClickListener(null);
		} else {
			this.arrow.setBackgroundResource(R.drawable.quotation_edit);
			this.arrow.setText("删除");
			this.arrow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.showMsgWithCancel(getContext(), "确定删除笔记？",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The note leaves the adapter only if the database delete
									// reports success; the dialog is dismissed either way.
									if (new NoteDAO(getContext())
											.deleteNote(note)) {
										adapter.remove(note);
									}
									dialog.dismiss();
								}

							});
				}

			});
		}
		this.type.setText(note.getTypeString());
		this.time.setText(sdf.format(note.getDate().getTime()));
		if (note.getTitle() == null || note.getTitle().length() == 0) {
			this.title.setText("未命名笔记");
		} else {
			this.title.setText(note.getTitle());
		}
		// Html.fromHtml turns the stored HTML into plain text before the length checks.
		String content = Html.fromHtml(note.getContent()).toString();

		if (content.length() == 0) {
			this.content.setText("无内容");
		} else {
			// Truncation runs before newlines are removed. For example, 45 characters with two
			// newlines in the first 30 become 28 characters plus "...".
			if (content.length() > 30) {
				content = content.substring(0, 30) + "...";
			}
			content = content.replace("\n", "");
			this.content.setText(content);
		}

		// A null old title hides the tip. Otherwise the second comma-separated field is shown, so
		// "a,b,c" shows "b", while "a," splits to one field and shows "a," whole.
		if (note.getOldTitle() == null) {
			this.tip.setVisibility(GONE);
		} else {
			this.tip.setVisibility(VISIBLE);

			if (note.getOldTitle().split(",").length >= 2) {

				this.tip.setText(note.getOldTitle().split(",")[1]);
			} else {
				this.tip.setText(note.getOldTitle());
			}

		}

	}

}
