/*
 * Builds the row views for a DragListView from a list of ListViewItem objects, choosing a row
 * layout by a numeric page type fixed at construction. getView sends each position to one of many
 * builders, selected by that page type. Most builders reuse a recycled row through a holder stored
 * in its tag, inflate a layout looked up by name through Pub, and copy the item's text, font size,
 * color and width fields into columns. remove and insert change both the adapter's list and the
 * static Rc.m_vUserStock collection, then call an Rc write method. A Drawable array, indexed by
 * position, caches icons loaded by AsyncImageLoader, so setList must be used whenever the list is
 * swapped to keep that array the same length as the list.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.ListViewItem;
import com.galnonia.ssnews.android.simple.layout.AsyncImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * Each builder assumes mList is non-null. A ListView only asks for views while getCount is above
 * zero, so a null list yields no rows rather than reaching a builder.
 */
public class DragListAdapter extends BaseAdapter
{	
	/**
	 * Shared by reference with the caller, so changes the caller makes to this list show up on the
	 * next getView. A null list makes getCount report zero.
	 */
	private List<ListViewItem> mList = null;
	/**
	 * Set to true on every getView call and never cleared anywhere in the adapter.
	 */
	private boolean m_nGetView = false;
	private LayoutInflater mLockInflater;
	/**
	 * Owning list view, used to delete rows, to route info-center taps, to read the current drag
	 * position, and to reach its layout base for click handling and the show type.
	 */
	private DragListView listview;
	/**
	 * Fixed for the adapter's lifetime, so every row comes from the same builder. Recycled rows
	 * therefore always carry the holder type that builder expects in their tag.
	 */
	private int m_nPageType;
	/**
	 * Icon cache, one slot per position. It is filled by image-load callbacks and only read by the
	 * green-software and info-center menu builders.
	 */
	private Drawable[] pDrawable; 
	/**
	 * Replaced by a new loader on every uncached bind, so the field only ever holds the most
	 * recent one.
	 */
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Instance returned by Rc.GetIns(). The grid-list builders read m_nMainFont and Dip2Pix from
	 * it.
	 */
	private Rc record = Rc.GetIns();
	
	/**
	 * The list must not be null here, because its size is read at once to allocate the image
	 * cache.
	 */
	public DragListAdapter(Context context,DragListView lsv, List<ListViewItem> list,int nPageType)
	{
		listview = lsv;
		mLockInflater = LayoutInflater.from(context);
		mList =list;
		m_nPageType = nPageType;
		// One image slot per item, allocated at construction. setList replaces the list and this
		// array.
		pDrawable = new Drawable[mList.size()];
	}
	
	/**
	 * Swaps in a new list and discards every cached icon, because positions in the old array no
	 * longer match the new rows. A null list gives a zero-length array. The method does not call
	 * notifyDataSetChanged, so the caller has to do that to refresh the rows.
	 */
	public void setList(List<ListViewItem> list)
	{
		mList = list;
		pDrawable = new Drawable[(list != null) ? list.size() : 0];
	}
	
	public int getCount()
	{
		return (mList != null) ? mList.size() : 0;
	}

	public Object getItem(int position)
	{
		return (mList != null) ? mList.get(position) : 0;
	}

	/**
	 * The id is the position itself, so an item's id changes whenever rows are inserted or removed
	 * above it.
	 */
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Removes the item's text2 from the shared static m_vUserStock, then removes the item from the
	 * list by equality. After that it refreshes the rows and finally calls WriteUserStock, so the
	 * write sees the collection without the code. Synchronized on the adapter, so it does not
	 * interleave with insert.
	 */
	synchronized public void remove(ListViewItem item,int pos)
	{
		if (mList != null)
		{
			Rc.m_vUserStock.removeElement(item.text2);
			mList.remove(item);
			notifyDataSetChanged();
			Rc.GetIns().WriteUserStock();
		}
	}
	
	/**
	 * Places the item's text2 at index pos in m_vUserStock, and the item at pos in the list. Any
	 * earlier copy of the code is removed first, so inserting an existing code moves it instead of
	 * duplicating it. For example, with A, B, C and B inserted at 2, removal leaves A, C of size
	 * 2, so 2 >= 2 appends, giving A, C, B. Exceptions are caught and ignored, so the caller gets
	 * no failure signal.
	 */
	synchronized public void insert(ListViewItem item,int pos)
	{
		if (mList != null)
		{
			try
			{
				Rc.m_vUserStock.removeElement(item.text2);
				// The index is checked against the size after the removal, because insertElementAt
				// only accepts indexes up to the current size.
				if (pos >= Rc.m_vUserStock.size())
		        {
					Rc.m_vUserStock.add(item.text2);
		        } 
		        else
		        {
		        	Rc.m_vUserStock.insertElementAt(item.text2,pos);
		        }
				mList.add(pos,item);
				notifyDataSetChanged();
				// The whole collection is passed to WriteStock, with the fixed arguments 25 and
				// false.
				Rc.GetIns().WriteStock(Rc.m_vUserStock,25,false);
			}
			catch(java.lang.Exception e)
			{
				
			}
		}
	}

	/**
	 * Returns the row for one position by dispatching on m_nPageType. Each case calls exactly one
	 * builder and returns its result, so no case falls through into another group.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		m_nGetView = true;
		// Page types are grouped by the builder they share. The numeric values are compared as
		// given, with no ranges.
		switch(m_nPageType)
		{
			case 1000:
			case 1006:
			case 1115:
			case 1287:
			case 1522:
			case 1974:
			case 2101:
			case 2102:
			case 2118:
			case 2129:
			case 2134:
			case 2500:
			case 2600:
			case 2620:
			case 2650:
			case 3011:
			case 3515:
			case 4000:
			case 4019:
			case 4045:
			case 4046:
			case 4047:
			case 4048:
			case 4101:
			case 4120:
			case 4151:
			case 4201:
			case 4203:
			case 4251:
			case 4263:
			case 4354:
			case 4379:
			case 4451:
				return getGridListInfoListView(position,convertView,parent);
			case 1002:
			case 1251:
				// The same page types get a phone or pad quote layout depending on Rc.cfg.IsPhone,
				// read on every call.
				return (Rc.cfg.IsPhone) ? 
						getPhoneQuoteView(position,convertView,parent) : getPadQuoteView(position,convertView,parent);
			case 1012:
			case 1218:
				// The choice depends on listview.lauoutbase.d.m_nShowType at bind time. A change
				// to it affects only rows bound after the change.
				if(listview.lauoutbase.d.m_nShowType==0)
					return getInfoCenterInfoListView(position,convertView,parent);
				else
					return getInformationView(position,convertView,parent);
			case 1013:
			case 1021:
			case 1210:
			case 1214:
			case 1215:
			case 1216:
			case 1217:
			case 1511:
			case 1528:
				return getInformationView(position,convertView,parent);
			case 1020:
			case 1249:
				return getDetailView(position,convertView,parent);
			case 1024:
				return  getMinPriceView(position,convertView,parent);
			case 1025:
				return getFinanceView(position,convertView,parent);
			case 1150:
				return getInfoCenterMenuListView(position,convertView,parent);
			case 1151:
			case 1154:
			case 1155:
				return getInfoCenterInfoListView(position,convertView,parent);
			case 1200:
				// The grid layout is used only when Rc.cfg.QuanShangID equals 2800. Otherwise this
				// type gets the common menu row.
				if (Rc.cfg.QuanShangID == 2800)
					return getGridListInfoListView(position,convertView,parent);
				else
					return  getCommonHqMenu(position,convertView,parent);
			case 1284:
				return getQueryPeriodOfValidityView(position,convertView,parent);
			case 1285:
			case 1286:
				return getGreenSoftwareView(position,convertView,parent);
			case 1518:
				return  getLocalUserStockView(position,convertView,parent);
			case 1529:
			case 1530:
			case 1537:
			case 1542:
			case 1550:
			case 1551:
			case 1552:
			case 1553:
			case 1944:
				return getInfoCenterInfoListView(position,convertView,parent);
			case 1538:
			case 1539:
				return getSingleTextView(position,convertView,parent);
			case 1965:
				return getCGListInfoListView(position,convertView,parent);
			case 2008:
				return getCheckLinkView(position,convertView,parent);
			case 2115:
			case 4042:
				return getStockDetailView(position,convertView,parent);
			// Any page type not listed gets the common menu row.
			default:
				return getCommonHqMenu(position,convertView,parent);
		}
	}
	
	/**
	 * Uses the same layout and holder as the validity-period query row, but centers all three
	 * columns.
	 */
	private View getCGListInfoListView(int position, View convertView,ViewGroup parent) {
		ViewQueryPeriodHolder holder;
		if (convertView == null)
		{ 
			// The layout is inflated with a null parent, so the root's layout parameters from the
			// XML are not applied. The row's size comes from the list and the values set below.
			convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_queryperiodvalidity_items"), null);
			holder = new ViewQueryPeriodHolder();
			holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_querytext"));
			holder.col2 = (TextView)convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_querytext2"));
			holder.col3 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_querytext3"));
			convertView.setTag(holder);
		}	
		else 
		{
			holder = (ViewQueryPeriodHolder)convertView.getTag();
		}
		// A position at or past the list size returns the row unbound. A recycled row then keeps
		// the content of its previous item.
		if (position < mList.size())
		{
			ListViewItem lv = mList.get(position);
			holder.col1.setText(lv.text1);
			holder.col1.setTextSize(lv.sFontSize);
			holder.col1.setTextColor(lv.color1);
			holder.col1.setWidth(lv.nWidth1);
			holder.col1.setGravity(Gravity.CENTER);
			
			holder.col2.setText(lv.text2);
			holder.col2.setTextSize(lv.sFontSize);
			holder.col2.setTextColor(lv.color2);
			holder.col2.setWidth(lv.nWidth2);
			holder.col2.setGravity(Gravity.CENTER);
			
			holder.col3.setText(lv.text3);
			holder.col3.setTextSize(lv.sFontSize);
			holder.col3.setTextColor(lv.color3);
			holder.col3.setWidth(lv.nWidth3);
			holder.col3.setGravity(Gravity.CENTER);
		}
		return convertView;	
	}

	/**
	 * Row for the locally kept user-stock list: a delete icon, two trimmed text columns, and a
	 * move icon.
	 */
	public View getLocalUserStockView(final int position, View convertView,ViewGroup parent)
	{
		ViewLocalUserStockHolder holder;
		if (convertView == null)
		{
			convertView = mLockInflater
					.inflate(
							Pub.getLayoutID(mLockInflater.getContext(),
									"tzt_userstock_listview_items"), null);
			holder = new ViewLocalUserStockHolder();
			holder.col0 = (ImageView) convertView
					.findViewById(Pub.getViewID(Rc.m_pActivity,
							"tzt_del_userstock_icon"));
			// The listener is attached once when the row is inflated and does not capture a
			// position. Which item is deleted is left to listview.deleteItem.
			holder.col0.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (v != null)
					{
						listview.deleteItem();
					}
				}
			});

			holder.col1 = (TextView) convertView
					.findViewById(Pub.getViewID(Rc.m_pActivity,
							"tzt_userstock_text"));
			holder.col2 = (TextView) convertView
					.findViewById(Pub.getViewID(Rc.m_pActivity,
							"tzt_userstock_text2"));
			holder.col4 = (ImageView) convertView
					.findViewById(Pub.getViewID(Rc.m_pActivity,
							"tzt_move_userstock_icon"));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewLocalUserStockHolder) convertView.getTag();
		}
		if (position < mList.size())
		{
			ListViewItem lv = mList.get(position);
			// Height is raised only for positive values. Otherwise the layout's own minimum height
			// stays in place.
			if (lv.nHeight > 0)
			{		
				convertView.setMinimumHeight(lv.nHeight);
			}
			
			// Setting min and max width to the same value pins each icon column to exactly
			// nWidth5.
			holder.col0.setMinimumWidth(lv.nWidth5);
			holder.col0.setMaxWidth(lv.nWidth5);
			
			// trim() is called on text1 and text2, so both must be non-null for every item shown
			// here.
			holder.col1.setText(lv.text1.trim());
			holder.col1.setTextSize(lv.sFontSize);
			// Both text columns use nWidth3. nWidth1 and nWidth2 are not read by this builder.
			holder.col1.setWidth(lv.nWidth3);
			
			holder.col2.setText(lv.text2.trim());
			holder.col2.setTextSize(lv.sFontSize);
			holder.col2.setWidth(lv.nWidth3);
			
			holder.col4.setMinimumWidth(lv.nWidth5);
			holder.col4.setMaxWidth(lv.nWidth5);
		}
		return convertView;
	}
	
	/**
	 * Three-column query row. Only the middle column is centered; the outer columns keep the
	 * gravity from the layout.
	 */
	public View getQueryPeriodOfValidityView(int position, View convertView,ViewGroup parent)
	{
		ViewQueryPeriodHolder holder;
		if (convertView == null)
		{
			convertView = mLockInflater.inflate(
					Pub.getLayoutID(mLockInflater.getContext(),
							"tzt_queryperiodvalidity_items"), null);
			holder = new ViewQueryPeriodHolder();
			holder.col1 = (TextView) convertView.findViewById(Pub
					.getViewID(Rc.m_pActivity, "tzt_querytext"));
			holder.col2 = (TextView) convertView.findViewById(Pub
					.getViewID(Rc.m_pActivity, "tzt_querytext2"));
			holder.col3 = (TextView) convertView.findViewById(Pub
					.getViewID(Rc.m_pActivity, "tzt_querytext3"));
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ViewQueryPeriodHolder) convertView.getTag();
		}
		if (position < mList.size())
		{
			ListViewItem lv = mList.get(position);
			holder.col1.setText(lv.text1);
			holder.col1.setTextSize(lv.sFontSize);
			holder.col1.setTextColor(lv.color1);
			holder.col1.setWidth(lv.nWidth1);
			
			holder.col2.setText(lv.text2);
			holder.col2.setTextSize(lv.sFontSize);
			holder.col2.setTextColor(lv.color2);
			holder.col2.setWidth(lv.nWidth2);
			holder.col2.setGravity(Gravity.CENTER);
			
			holder.col3.setText(lv.text3);
			holder.col3.setTextSize(lv.sFontSize);
			holder.col3.setTextColor(lv.color3);
			holder.col3.setWidth(lv.nWidth3);
		}
		return convertView;
	}
	
	/**
	 * Always inflates a new row and ignores convertView, so no holder is ever reused. The icon URL
	 * is taken from text5.
	 */
	public View getGreenSoftwareView(final int position, View convertView,ViewGroup parent)
	{
		convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_greensoftware_listitem"), null);
		ViewHqMenuHolder holder = new ViewHqMenuHolder();
		holder.col1 = (ImageView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_greensoft_icon"));
		holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_greensoft_name"));
		holder.col3 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_greensoft_intro"));
		convertView.setTag(holder);
		if (position < mList.size())
		{
			final ListViewItem lv = mList.get(position);
			Drawable cacheImage = null;
			// Loaded images are cached per position in pDrawable. The callback fills the slot so
			// later binds of the same position skip loading. Position indexes this array, so it
			// relies on the array having been sized from the current list.
			if(pDrawable[position] == null){
				// The callback writes into the array captured here. If setList replaces pDrawable
				// before the load finishes, the result lands in the old array and the new cache
				// stays empty.
				final Drawable[] slots = pDrawable;
				asyncImageLoader = new AsyncImageLoader();
		        cacheImage = asyncImageLoader.loadDrawable(lv.text5, holder.col1,
		        		new AsyncImageLoader.ImageCallback() 
		        		{
							public void imageLoaded(Drawable imageDrawable,ImageView imageView,String imageUrl) 
							{
								slots[position] = imageDrawable;
								// The callback sets the loaded image as the view's background. A
								// later bind from the cached slot sets it as the foreground image.
								imageView.setBackgroundDrawable(imageDrawable);
							}
						});
			}			
			// The slot is checked again after the load call, so an image stored during
			// loadDrawable is picked up on this same bind.
			if(pDrawable[position] != null)
				holder.col1.setImageDrawable(pDrawable[position]);
			else if(cacheImage != null){ 
				holder.col1.setImageDrawable(cacheImage);
			}
			holder.col2.setText(lv.text1);
			
			holder.col3.setText(lv.text3);
		}
		return convertView;
	}
	
	/**
	 * Fills the three text columns from text3, text4 and text5 (not text1 and text2), and the
	 * arrow from imagersid.
	 */
	public View getDetailView(int position, View convertView,ViewGroup parent)
	{
		ViewDetailHolder holder;
		if (convertView == null)
		{
			convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_detail_listview_items"), null);
			holder = new ViewDetailHolder();
			holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_time_text"));
			holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_price_text2"));
			holder.col3 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_volume_text3"));
			holder.col4 = (ImageView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_updowmarrow_image"));
			convertView.setTag(holder);
		}	
		else 
		{
			holder = (ViewDetailHolder)convertView.getTag();
		}
		if (position < mList.size())
		{
			ListViewItem lv = mList.get(position);
			// Only a positive nHeight changes the first column's height. Zero keeps the height the
			// view already has.
			if(lv.nHeight > 0){
				holder.col1.setHeight(lv.nHeight);
			}
			holder.col1.setText(lv.text3);
			holder.col1.setTextSize(lv.sFontSize);
			holder.col1.setTextColor(lv.color3);
			holder.col1.setWidth(lv.nWidth3);
			
			holder.col2.setText(lv.text4);
			holder.col2.setTextSize(lv.sFontSize);
			holder.col2.setTextColor(lv.color4);
			holder.col2.setWidth(lv.nWidth4);
			holder.col2.setGravity(Gravity.CENTER);
			
			holder.col3.setText(lv.text5);
			holder.col3.setTextSize(lv.sFontSize);
			holder.col3.setTextColor(lv.color5);
			holder.col3.setWidth(lv.nWidth5);
			
			holder.col4.setImageResource(lv.imagersid);	
		}
		return convertView;	
	}
	
	/**
	 * Shares the detail row layout but does not set any text in the middle column, only its width.
	 * The arrow is made INVISIBLE rather than GONE, so it still takes up its space and the columns
	 * line up with detail rows.
	 */
	public View getMinPriceView(int position, View convertView,ViewGroup parent)
	{
		ViewDetailHolder holder;
		if (convertView == null)
		{
			convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_detail_listview_items"), null);
			holder = new ViewDetailHolder();
			holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_time_text"));
			holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_price_text2"));
			holder.col3 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_volume_text3"));
			holder.col4 = (ImageView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_updowmarrow_image"));
			convertView.setTag(holder);
		}	
		else 
		{
			holder = (ViewDetailHolder)convertView.getTag();
		}
		if (position < mList.size())
		{
			ListViewItem lv = mList.get(position);
			if(lv.nHeight > 0){
				holder.col1.setHeight(lv.nHeight);
			}
			holder.col1.setText(lv.text3);
			holder.col1.setTextSize(lv.sFontSize);
			holder.col1.setTextColor(lv.color3);
			holder.col1.setWidth(lv.nWidth3);
			
			holder.col2.setWidth(lv.nWidth4);
			
			holder.col3.setText(lv.text5);
			holder.col3.setTextSize(lv.sFontSize);
			holder.col3.setTextColor(lv.color5);
			holder.col3.setWidth(lv.nWidth5);
			
			holder.col4.setVisibility(View.INVISIBLE);
		}
		return convertView;	
	}
	
	//报价
	public View getPhoneQuoteView(int position, View convertView,ViewGroup parent)
	{
		ViewQuoteHolder holder;
		if (convertView == null)
		{
			convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_phonequote_listview_items"), null);
			holder = new ViewQuoteHolder();
			holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_time_text"));
			holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_price_text2"));
			holder.col3 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_volume_text3"));
			holder.col4 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_volume_text4"));
			holder.col5 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_volume_text5"));
			convertView.setTag(holder);
		}	
		else 
		{
			holder = (ViewQuoteHolder)convertView.getTag();
		}
		
		if (position < mList.size())
		{
			ListViewItem lv = mList.get(position);
			holder.col1.setText(lv.text1);
			holder.col1.setTextSize(lv.sFontSize);
			holder.col1.setTextColor(lv.color1);
			holder.col1.setWidth(lv.nWidth1);
			
			holder.col2.setText(lv.text2);
			holder.col2.setTextSize(lv.sFontSize);
			holder.col2.setTextColor(lv.color2);
			holder.col2.setWidth(lv.nWidth2);
			
			holder.col3.setText(lv.text3);
			holder.col3.setTextSize(lv.sFontSize);
			holder.col3.setTextColor(lv.color3);
			holder.col3.setWidth(lv.nWidth3);
			
			holder.col4.setText(lv.text4);
			holder.col4.setTextSize(lv.sFontSize);
			holder.col4.setTextColor(lv.color4);
			holder.col4.setWidth(lv.nWidth4);
			
			holder.col5.setText(lv.text5);
			holder.col5.setTextSize(lv.sFontSize);
			holder.col5.setTextColor(lv.color5);
			holder.col5.setWidth(lv.nWidth5);
			
			// Only the row at position 0 changes alignment, and only when the list holds at least
			// as many rows as Pub.lonNowName[0] has entries. For example, if that array has 10
			// entries, a 9-row list leaves row 0 with the layout's gravity.
			if(position == 0 && mList.size() >= Pub.lonNowName[0].length){
				holder.col2.setGravity(Gravity.LEFT);
				holder.col4.setGravity(Gravity.RIGHT);
			}
		}
		return convertView;	
	}
	
	//报价
	public View getPadQuoteView(int position, View convertView,ViewGroup parent)
	{
		ViewQuoteHolder holder;
		if (convertView == null)
		{
			convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_padquote_listview_items"), null);
			holder = new ViewQuoteHolder();
			holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_time_text"));
			holder.col3 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_volume_text3"));
			holder.col5 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_volume_text5"));
			convertView.setTag(holder);
		}	
		else 
		{
			holder = (ViewQuoteHolder)convertView.getTag();
		}
		if (position < mList.size())
		{
			ListViewItem lv = mList.get(position);
			// Padding is removed from every row once the list is at least as long as
			// Pub.lonNowName[0]. Shorter lists keep the layout's padding.
			if(mList.size() >= Pub.lonNowName[0].length){
				convertView.setPadding(0, 0, 0, 0);
			}
			// The first branch fills all three columns and left-aligns the middle one. The branch
			// for "1" shows an empty middle column with the same size and width, so the columns
			// stay aligned. Any other value leaves the row as inflated or recycled.
			if (lv.nDispType == "0"){
				holder.col1.setText(lv.text1);
				holder.col1.setTextSize(lv.sFontSize);
				holder.col1.setTextColor(lv.color1);
				holder.col1.setWidth(lv.nWidth1);
				
				holder.col3.setText(lv.text3);
				holder.col3.setTextSize(lv.sFontSize);
				holder.col3.setTextColor(lv.color3);
				holder.col3.setWidth(lv.nWidth3);
				holder.col3.setGravity(Gravity.LEFT);
				
				holder.col5.setText(lv.text5);
				holder.col5.setTextSize(lv.sFontSize);
				holder.col5.setTextColor(lv.color5);
				holder.col5.setWidth(lv.nWidth5);
				// The split background is chosen by list length. A list exactly as long as
				// Pub.lonNowName[0] marks the 卖一 and 买五 rows, and one as long as Pub.lonNowName[4]
				// marks 卖一 and 买十. Both checks need a non-null text1, because equals is called on
				// it.
				if(mList.size() == Pub.lonNowName[0].length && lv.text1 != null){
					if (lv.text1.equals("卖一") || lv.text1.equals("买五")){
						convertView.setBackgroundResource(Pub.getDrawabelID(convertView.getContext(),"tzt_quotesplit"));
					}
				} else if (mList.size() == Pub.lonNowName[4].length && lv.text1 != null){
					if (lv.text1.equals("卖一") || lv.text1.equals("买十")){
						convertView.setBackgroundResource(Pub.getDrawabelID(convertView.getContext(),"tzt_quotesplit"));
					}
				}
			}
			else if (lv.nDispType == "1"){
				holder.col1.setText(lv.text1);
				holder.col1.setTextSize(lv.sFontSize);
				holder.col1.setTextColor(lv.color1);
				holder.col1.setWidth(lv.nWidth1);
				
				holder.col3.setText("");
				holder.col3.setTextSize(lv.sFontSize);
				holder.col3.setWidth(lv.nWidth3);
				
				holder.col5.setText(lv.text5);
				holder.col5.setTextSize(lv.sFontSize);
				holder.col5.setTextColor(lv.color5);
				holder.col5.setWidth(lv.nWidth5);
			}

		}
		return convertView;	
	}

	//基本面
	public View getFinanceView(int position, View convertView,ViewGroup parent)
	{
		ViewFinanceHolder holder;
		if (convertView == null)
		{
			convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_finance_listview_items"), null);
			holder = new ViewFinanceHolder();
			holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_text"));
			holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_text2"));
			convertView.setTag(holder);
		}	
		else 
		{
			holder = (ViewFinanceHolder)convertView.getTag();
		}
		if (position < mList.size())
		{
			ListViewItem lv = mList.get(position);
			if(lv.nHeight > 0){
				holder.col1.setHeight(lv.nHeight);
			}
			
			holder.col1.setText(lv.text1);
			holder.col1.setTextSize(lv.sFontSize);
			holder.col1.setTextColor(lv.color1);
			holder.col1.setWidth(lv.nWidth1);
			
			holder.col2.setText(lv.text2);
			holder.col2.setTextSize(lv.sFontSize);
			holder.col2.setTextColor(lv.color2);
			holder.col2.setWidth(lv.nWidth2);
		}
		return convertView;	
	}
	
	//检查链接
	public View getCheckLinkView(int position, View convertView,ViewGroup parent)
	{
		ViewQuoteHolder holder;
		if (convertView == null)
		{
			convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_phonequote_listview_items"), null);
			holder = new ViewQuoteHolder();
			holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_time_text"));
			holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_price_text2"));
			holder.col3 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_volume_text3"));
			holder.col4 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_volume_text4"));
			holder.col5 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_volume_text5"));
			convertView.setTag(holder);
		}	
		else 
		{
			holder = (ViewQuoteHolder)convertView.getTag();
		}
		
		if (position < mList.size())
		{
			ListViewItem lv = mList.get(position);
			if(lv.nHeight > 0){
				holder.col1.setHeight(lv.nHeight);
			}
			
			holder.col1.setText(lv.text1);
			holder.col1.setTextSize(lv.sFontSize);
			holder.col1.setTextColor(lv.color1);
			holder.col1.setWidth(lv.nWidth1);
			holder.col1.setGravity(Gravity.CENTER);
			
			holder.col2.setText(lv.text2);
			holder.col2.setTextSize(lv.sFontSize);
			holder.col2.setTextColor(lv.color2);
			holder.col2.setWidth(lv.nWidth2);
			holder.col2.setGravity(Gravity.CENTER);
			
			holder.col3.setText(lv.text3);
			holder.col3.setTextSize(lv.sFontSize);
			holder.col3.setTextColor(lv.color3);
			holder.col3.setWidth(lv.nWidth3);
			holder.col3.setGravity(Gravity.CENTER);
			
			holder.col4.setText(lv.text4);
			holder.col4.setTextSize(lv.sFontSize);
			holder.col4.setTextColor(lv.color4);
			holder.col4.setWidth(lv.nWidth4);
			holder.col4.setGravity(Gravity.CENTER);
			
			holder.col5.setVisibility(View.GONE);
			
			// Only non-negative ints pass this check, which as ARGB means an alpha byte below
			// 0x80. For example, 0xFF1A1A1A is negative as an int and leaves the background
			// unchanged.
			if(lv.text1bgcolor >= 0){
				convertView.setBackgroundColor(lv.text1bgcolor);
			}
		}
		return convertView;	
	}
	
	//证券详情界面
	public View getStockDetailView(int position, View convertView,ViewGroup parent)
	{
		ViewFinanceHolder holder;
		if (convertView == null)
		{
			convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_finance_listview_items"), null);
			holder = new ViewFinanceHolder();
			holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_text"));
			holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_text2"));
			convertView.setTag(holder);
		}	
		else 
		{
			holder = (ViewFinanceHolder)convertView.getTag();
		}
		if (position < mList.size())
		{
			ListViewItem lv = mList.get(position);
			if(lv.nHeight > 0){
				holder.col1.setHeight(lv.nHeight);
			}
			
			holder.col1.setText(lv.text1);
			holder.col1.setTextSize(lv.sFontSize);
			holder.col1.setTextColor(lv.color1);
			holder.col1.setWidth(lv.nWidth1);
			
			holder.col2.setText(lv.text2);
			holder.col2.setTextSize(lv.sFontSize);
			holder.col2.setTextColor(lv.color2);
			holder.col2.setWidth(lv.nWidth2);
			holder.col2.setGravity(Gravity.LEFT);
		}
		
		return convertView;	
	}
	
	//常用行情界面
	public View getCommonHqMenu(final int position, View convertView,
			ViewGroup parent)
	{
    	ViewHqMenuHolder holder;
        if (convertView == null)
        {	
            convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_commonhqmenu_listview_items"), null);
            holder = new ViewHqMenuHolder();
            holder.col1 = (ImageView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_icon"));
            holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_text"));
            convertView.setTag(holder);
        }	
        else 
        {
            holder = (ViewHqMenuHolder)convertView.getTag();
        }
        if (position < mList.size())
        {
            ListViewItem lv = mList.get(position);
            // All three are set on every bind, including zero values, so a recycled row never
            // keeps the previous item's height, padding or color.
            convertView.setMinimumHeight(lv.nHeight);
            convertView.setPadding(lv.nPaddingLeft, 0, 0, 0);
            convertView.setBackgroundColor(lv.text1bgcolor);

            // The icon is hidden when there is no resource id, and shown again for items that
            // have one.
            if(lv.imagersid > 0){
				holder.col1.setImageResource(lv.imagersid);
				holder.col1.setVisibility(View.VISIBLE);
			}
            else{
				holder.col1.setVisibility(View.GONE);
			}
            
            holder.col2.setText(lv.text1);
            holder.col2.setTextSize(lv.sFontSize);
            holder.col2.setTextColor(lv.color1);
            holder.col2.setWidth(lv.nWidth1);
       }
       return convertView;
    }
	
	//投资资讯界面
	public View getInformationView(int position, View convertView,ViewGroup parent)
	{
		ViewTechSettingHolder holder;
        if (convertView == null)
        {	
            convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_techsetting_listview_items"), null);
            holder = new ViewTechSettingHolder();
            holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_text"));
            convertView.setTag(holder);
        }	
        else 
        {
            holder = (ViewTechSettingHolder)convertView.getTag();
        }
        if (position < mList.size())
        {
            ListViewItem lv = mList.get(position);
            // setHeight fixes the TextView's own height, and the layout params height is what the
            // parent uses to measure it. Both are set so the row is exactly nHeight tall.
            holder.col1.setHeight(lv.nHeight);
            ViewGroup.LayoutParams params = holder.col1.getLayoutParams();
            if (params != null)
            {
                params.height = lv.nHeight;
                holder.col1.setLayoutParams(params);
            }

            holder.col1.setText(lv.text1);
            holder.col1.setTextSize(lv.sFontSize);
            holder.col1.setTextColor(lv.color1);
            holder.col1.setSingleLine(false);
            convertView.setBackgroundColor(lv.text1bgcolor);
            holder.col1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		}
		return convertView;
    }
	
	//消息中心菜单
	public View getInfoCenterMenuListView(final int position, View convertView,ViewGroup parent)
	{
    	InfoCenterMenuHolder holder;
			convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_infocentermenu_listitem_items"), null);
            holder = new InfoCenterMenuHolder();
			holder.col1 = (ImageView)convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_infocentermenu_icon"));
			holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_infocentermenu_name"));
			holder.col3 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_infocentermenu_intro"));
			holder.col4 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_infocentermenu_select"));
			convertView.setTag(holder);
       if (position < mList.size())
       {
          final ListViewItem lv = mList.get(position);			
		  Drawable cacheImage = null;
		  if(pDrawable[position] == null){
			  final Drawable[] slots = pDrawable;
			  asyncImageLoader = new AsyncImageLoader();
			  cacheImage = asyncImageLoader.loadDrawable(lv.text1, holder.col1,
		        		new AsyncImageLoader.ImageCallback() 
		        		{
							public void imageLoaded(Drawable imageDrawable,ImageView imageView,String imageUrl) 
							{
								slots[position] = imageDrawable;
								imageView.setBackgroundDrawable(imageDrawable);
							}
						});
		  }
          if(pDrawable[position] != null)
        	  holder.col1.setImageDrawable(pDrawable[position]);
		  else if(cacheImage != null){
			  holder.col1.setImageDrawable(cacheImage);
		  }
		  holder.col1.setVisibility(View.VISIBLE);
		  holder.col2.setText(lv.text2);
		  holder.col2.setTextSize(lv.sFontSize);
		  holder.col2.setWidth(lv.nWidth2);
		
		  holder.col3.setText(lv.text3);
		  holder.col3.setTextSize(lv.sFontSize2);
		  holder.col3.setWidth(lv.nWidth2);
		  if(lv.imagersid > 0){
				holder.col4.setBackgroundResource(lv.imagersid);
				// 已订阅(on)的条目点击退订，未订阅(off)的点击订阅
				boolean bOn = lv.imagersid == Pub.getDrawabelID(convertView.getContext(),"tzt_imageselecton");
				// The label depends on which of two named drawables imagersid matches. Any other
				// positive id gets an empty label but keeps the background and the tap handler.
				holder.col4.setText(bOn ? "退订" : lv.imagersid == Pub.getDrawabelID(convertView.getContext(),"tzt_imageselectoff") ? "订阅" : "");
				// The darker text color is set only in the subscribed case. Because the row is
				// always new, the other cases keep the layout's color.
				if (bOn) holder.col4.setTextColor(0xff1a1a1a);
				holder.col4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				if(v != null){
					// Taps on rows whose icon is tzt_infomenulist_more are ignored. Every other
					// tap calls dealInfoCenterItem with this position and the action 41033.
					if (lv.imagersid != Pub.getDrawabelID(v.getContext(),"tzt_infomenulist_more")){
						listview.dealInfoCenterItem(position,41033);
					}
				}
			}
		});
		  }	else
			holder.col4.setBackgroundResource(Pub.getDrawabelID(convertView.getContext(),"tzt_blank"));
		convertView.setBackgroundColor(lv.text1bgcolor);
       }		
       return convertView;
    }
	
	/**
	 * Info-center list row: a title cut to fit, a time line, and an optional delete button.
	 */
	public View getInfoCenterInfoListView(final int position, View convertView,ViewGroup parent)
	{
    	InfoCenterInfoHolder holder;
        if (convertView == null)
        {	
            convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_infocenterinfo_listview_items"), null);
            holder = new InfoCenterInfoHolder();
            holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_infocenterinfo_title"));
            holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_infocenterinfo_time"));
            holder.col3 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_infocentermenu_download"));
            convertView.setTag(holder);
        }	
        else 
        {
            holder = (InfoCenterInfoHolder)convertView.getTag();
        }
        if (position < mList.size())
        {
            final ListViewItem lv = mList.get(position);
			
			// A positive imagersid shows col3 with that background. Only the tzt_delbox_up
			// drawable also gets the text 删除 and a tap handler.
			if(lv.imagersid > 0){
				holder.col3.setVisibility(View.VISIBLE);
				holder.col3.setBackgroundResource(lv.imagersid);
				holder.col3.setText(lv.imagersid == Pub.getDrawabelID(convertView.getContext(),"tzt_delbox_up") ? "删除" : "");
				
				// A delete handler is attached only when the icon is the delbox drawable.
				// nActionType 1155 maps to 1156 and 1154 maps to 1157; any other type does nothing
				// on tap. Any listener left on a recycled view is cleared first.
				holder.col3.setOnClickListener(null);
				holder.col3.setClickable(false);
				if(lv.imagersid == Pub.getDrawabelID(convertView.getContext(),"tzt_delbox_up")){
					holder.col3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if(v != null){
								if (Pub.parseInt(lv.nActionType) == 1155){
									listview.dealInfoCenterItem(position,1156);
								} else if (Pub.parseInt(lv.nActionType) == 1154){
									listview.dealInfoCenterItem(position,1157);
								}
							}
						}
					});

				}
			}
			else{												
				holder.col3.setVisibility(View.GONE);											
			}
						
			//控制截断字符串
			String Str = lv.text1;		
			// Text is measured at Dip2Pix(sFontSize) pixels, the same conversion applied to the
			// width limit below, so both sides of the comparison use the same unit.
			Graphics m_pGraphics = new Graphics();
		    m_pGraphics.SetTextSize(Rc.GetIns().Dip2Pix(lv.sFontSize));
		    boolean bCut = false;
		    // The usable width is twice the item's first column width minus 170 dip, converted to
		    // pixels by the same Dip2Pix used for the font size. For example, with nWidth1 = 300
		    // and Dip2Pix(170) = 255, text is cut to fit within 345 pixels. If nMaxWidth is zero
		    // or negative, the loop strips characters until the string is empty.
		    int nMaxWidth = lv.nWidth1 * 2 - Rc.GetIns().Dip2Pix(170);
		    // One character is dropped and the string is measured again on each pass. A title that
		    // is n characters too long is therefore measured about n extra times.
		    while(Str.length() > 0 && m_pGraphics.stringWidth(Str) > nMaxWidth)
		    {
		    	Str = Str.substring(0, Str.length() - 1);
		    	bCut = true;
		    }
		    // The ellipsis is added after the text already fits, so the displayed string can be
		    // wider than nMaxWidth by the width of "...".
		    if (bCut)
		    	Str = Str + "...";
            holder.col1.setText(Str);
            holder.col1.setTextSize(lv.sFontSize);
            holder.col1.setWidth(lv.nWidth1);
            holder.col1.setTextColor(lv.color1);
			
            // The time line uses the second font size but the title's width, nWidth1.
            holder.col2.setText(lv.text2);
            holder.col2.setTextSize(lv.sFontSize2);
            holder.col2.setWidth(lv.nWidth1);
			convertView.setBackgroundColor(lv.text1bgcolor);
        }		
        return convertView;
    }
	/**
	 * Single centered text row. The background resource is applied only when imagersid is
	 * positive; otherwise the row's background color is the only one set.
	 */
	public View getSingleTextView(int position, View convertView,ViewGroup parent)
	{
		ViewTechSettingHolder holder;
        if (convertView == null)
        {	
            convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_techsetting_listview_items"), null);
            holder = new ViewTechSettingHolder();
            holder.col1 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_text"));
            convertView.setTag(holder);
        }	
        else 
        {
            holder = (ViewTechSettingHolder)convertView.getTag();
        }
        if (position < mList.size())
        {
            ListViewItem lv = mList.get(position);
            convertView.setBackgroundColor(lv.text1bgcolor);
            holder.col1.setHeight(lv.nHeight);
            ViewGroup.LayoutParams params = holder.col1.getLayoutParams();
            if (params != null)
            {
                params.height = lv.nHeight;
                holder.col1.setLayoutParams(params);
            }

            if(lv.imagersid > 0){
				holder.col1.setBackgroundResource(lv.imagersid);
			}
            
            holder.col1.setText(lv.text1);
            holder.col1.setTextSize(lv.sFontSize);
            holder.col1.setTextColor(lv.color1);
            holder.col1.setGravity(Gravity.CENTER);
        }	
		return convertView;
	}
	
	/**
	 * Grid-list row: an icon, a name, and a container holding the item's expandable child rows,
	 * which are rebuilt on every bind.
	 */
	public View getGridListInfoListView(final int position, View convertView,ViewGroup parent)
	{
		ViewTradeHolder holder;
        if (convertView == null)
        {	
            convertView = mLockInflater.inflate(Pub.getLayoutID(mLockInflater.getContext(),"tzt_gridlistitem"), null);
            holder = new ViewTradeHolder();
            holder.col1 = (ImageView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_gridlistitem_img"));
            holder.col2 = (TextView) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_gridlistitem_name"));
            holder.col4 = (LinearLayout) convertView.findViewById(Pub.getViewID(Rc.m_pActivity,"tzt_gridlistitem_childlayout"));
            convertView.setTag(holder);
        }	
        else 
        {
            holder = (ViewTradeHolder)convertView.getTag();
        }
        // The dark background is applied before the range check, so even an unbound row is
        // repainted. In-range rows are repainted again below depending on the drag position.
        convertView.setBackgroundColor(0xFF1A1A1A);
        if (position < mList.size())
        {
            ListViewItem lv = mList.get(position);
           
			// Items without a resource id get the tzt_icon drawable, so the icon column is always
			// visible.
			if(lv.imagersid > 0){
				holder.col1.setImageResource(lv.imagersid);
				holder.col1.setVisibility(View.VISIBLE);
			}else{
				holder.col1.setImageResource(Pub.getDrawabelID(Rc.m_pActivity,"tzt_icon"));
				holder.col1.setVisibility(View.VISIBLE);
			}
            
            String Str = lv.text1;
            holder.col2.setText(Str);
            holder.col2.setTextSize(record.m_nMainFont);
            
            // Children are rebuilt into col4 each time, and bIsShowChild only decides whether that
            // container is shown.
            if (lv.pChildListItem != null){
	            getTradeListChildLayout(holder.col4,lv.pChildListItem);
	            if (lv.bIsShowChild)
            	  holder.col4.setVisibility(View.VISIBLE);
	            else
	              holder.col4.setVisibility(View.GONE);
            }
            else
            {
            	// An item with no child list is forced to collapsed, and views left in col4 from a
            	// recycled row are removed.
            	lv.bIsShowChild = false;
				holder.col4.removeAllViews();
            	  holder.col4.setVisibility(View.GONE);
            }

			// The row matching listview.dragPosition is drawn in the lighter gray so the dragged
			// row stands out. Every other row goes back to the dark color.
			if (position == listview.dragPosition)
               convertView.setBackgroundColor(0xFF9F9F9F);
			else 
               convertView.setBackgroundColor(0xFF1A1A1A);
		}	
		return convertView;
	}
	
	
	/**
	 * Recursively fills parentView with one block per child item. Each block has a divider line, a
	 * clickable 50dip row (icon, label, arrow) and a hidden container tagged with the child's
	 * sChildKey that holds its own children. Nothing happens for a null or empty child list, so
	 * the parent keeps any views it already had.
	 */
	private void getTradeListChildLayout(LinearLayout parentView,LinkedList<ListViewItem> pChildListItem)
	{
		if ((parentView != null)&&(pChildListItem != null ) && (pChildListItem.size() > 0))
		{
    		// Existing views are cleared so that repeated binds do not stack duplicate rows.
    		parentView.removeAllViews();
			
            for (int i = 0; i < pChildListItem.size(); i++)
            {
            	ListViewItem tempViewItem = (ListViewItem)pChildListItem.get(i);

            	LinearLayout expandableListItemLayout = new LinearLayout(parentView.getContext());
            	LinearLayout.LayoutParams lParams  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            	expandableListItemLayout.setLayoutParams(lParams);
            	// Each level adds 32dip of left padding inside its parent's padding, so
            	// indentation accumulates. For example, a grandchild row starts 64dip in.
            	expandableListItemLayout.setPadding(record.Dip2Pix(32), 0, 0, 0);
            	expandableListItemLayout.setOrientation(LinearLayout.VERTICAL);
            	expandableListItemLayout.setBackgroundColor(0xFF1A1A1A);
        		
            	LinearLayout expandableRowLayout = new LinearLayout(expandableListItemLayout.getContext());
            	LinearLayout.LayoutParams lParams1  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,record.Dip2Pix(50));
            	expandableRowLayout.setLayoutParams(lParams1);
            	expandableRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            	expandableRowLayout.setBackgroundColor(0xFF1A1A1A);
            	// The item is stored on the row so the listener can read back which item was
            	// tapped, instead of capturing the loop variable.
            	expandableRowLayout.setTag(tempViewItem);
            	expandableRowLayout.setOnClickListener(new View.OnClickListener() {
        					public void onClick(View v) {
        						if(v != null)
        						{
        							ListViewItem item = (ListViewItem)v.getTag();
        							boolean bfind = false;
        							if (v.getParent() instanceof LinearLayout)
        							{
        								// findViewWithTag compares the tag with equals, so it
        								// finds this row's sibling container tagged with the same
        								// sChildKey. An empty key skips the toggle and goes
        								// straight to the click path.
        								if (!Pub.IsStringEmpty(item.sChildKey))
        								{
        									View c = ((LinearLayout)v.getParent()).findViewWithTag(item.sChildKey);
        									
        									if ((c != null))
        									{
        										// The toggle only flips bIsShowChild. The refresh
        										// then rebinds every row, and
        										// getTradeListChildLayout rebuilds the tree, setting
        										// each container's visibility from the flag.
        										if (item.bIsHaveChild)
        										{
	        										if(item.bIsShowChild)
	        										 	item.bIsShowChild = false;
	        				                        else
	        				                            item.bIsShowChild = true;
	        				                        
	        										((DragListAdapter)listview.getAdapter()).notifyDataSetChanged();
	        										bfind = true;
        										}
        									}
        								}
        							}
        							// Rows that did not toggle, whether leaves or rows with no
        							// matching container, go to the layout base. This happens only
        							// when nActionType is non-empty and lauoutbase.m_pView exists.
        							if (!bfind)
        							{
        								if (item != null && listview != null
        									&& !Pub.IsStringEmpty(item.nActionType)
        									&& listview.lauoutbase.m_pView != null)
        								{
        									listview.lauoutbase.dealListViewClick(item);
        								}
        							}
        						}
        					}
	            } );
            	
            	ImageView imgView = new ImageView(expandableListItemLayout.getContext());
            	LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(record.Dip2Pix(32),record.Dip2Pix(32));
            	lParams2.leftMargin = record.Dip2Pix(10);
            	lParams2.topMargin = record.Dip2Pix(10);
            	lParams2.bottomMargin = record.Dip2Pix(10);
            	// The icon is a fixed 32dip square with 10dip margins on the left, top and bottom,
            	// centered vertically in the row.
            	lParams2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            	imgView.setLayoutParams(lParams2);
            	if(tempViewItem.imagersid > 0){
            		imgView.setImageResource(tempViewItem.imagersid);
            		imgView.setVisibility(View.VISIBLE);
          		} else {
          			imgView.setImageResource(Pub.getDrawabelID(Rc.m_pActivity,"tzt_logo"));
          			imgView.setVisibility(View.VISIBLE);
            	}
        		
            	TextView txtView = new TextView(parentView.getContext());
            	LinearLayout.LayoutParams lParams3  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            	lParams3.leftMargin = record.Dip2Pix(15);
            	// The weight of 1 lets the label take all space left by the two images, which
            	// pushes the arrow to the right edge.
            	lParams3.weight = 1;
            	txtView.setLayoutParams(lParams3);
            	txtView.setTextColor(0xFF9F9F9F);
            	txtView.setTextSize(record.m_nMainFont);
            	txtView.setGravity(Gravity.CENTER_VERTICAL);
            	txtView.setText(tempViewItem.text1);
        		
            	ImageView imgViewArrow = new ImageView(expandableListItemLayout.getContext());
            	LinearLayout.LayoutParams lParams4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            	lParams4.rightMargin = record.Dip2Pix(20);
            	lParams4.gravity = Gravity.RIGHT| Gravity.CENTER_VERTICAL;
            	imgViewArrow.setLayoutParams(lParams4);
            	imgViewArrow.setImageResource(Pub.getDrawabelID(Rc.m_pActivity,"tzt_gridlistitem_arrow"));
        		
            	LinearLayout ChildLayout = new LinearLayout(parentView.getContext());
            	LinearLayout.LayoutParams lParams5  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            	ChildLayout.setLayoutParams(lParams5);
            	ChildLayout.setOrientation(LinearLayout.VERTICAL);
            	ChildLayout.setBackgroundColor(0xFF1A1A1A);
            	ChildLayout.setTag(tempViewItem.sChildKey);
        		
            	ChildLayout.removeAllViews();
            	// Containers start hidden. They become visible only for items that have children
            	// and whose bIsShowChild flag is set.
            	ChildLayout.setVisibility(View.GONE);
        		
        		// Recursion depends on both bIsHaveChild and a non-null pChildListItem. An item
        		// with one but not the other gets an empty, hidden container.
        		if ((tempViewItem.bIsHaveChild)&&(tempViewItem.pChildListItem != null))
        		{
        			getTradeListChildLayout(ChildLayout,tempViewItem.pChildListItem);
        			if (tempViewItem.bIsShowChild)
        				ChildLayout.setVisibility(View.VISIBLE);
        			else
        				ChildLayout.setVisibility(View.GONE);
        		}
        		
        		expandableRowLayout.addView(imgView);
        		expandableRowLayout.addView(txtView);
        		expandableRowLayout.addView(imgViewArrow);
        		expandableListItemLayout.addView(expandableRowLayout);
        		expandableListItemLayout.addView(ChildLayout);

        		ImageView topLineImageView = new ImageView(expandableListItemLayout.getContext());

        		// A 1-pixel-high line added before each block, so a divider sits above every
        		// child, including the first.
        		LinearLayout.LayoutParams lParams6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
        		topLineImageView.setLayoutParams(lParams6);
        		topLineImageView.setBackgroundColor(Color.parseColor("#333333"));
        		
        		parentView.addView(topLineImageView);
        		parentView.addView(expandableListItemLayout);
        	}
		}
	}
	
	//**********************ViewHolder定义类**************************//
	public class ViewHqMenuHolder 
	{ 
		public ImageView col1;
		public TextView col2;
		public TextView col3;
		public LinearLayout col4;
	}
	
	/**
	 * Holder for the info-center menu row. It is created anew on every bind because that builder
	 * never reuses convertView.
	 */
	public class InfoCenterMenuHolder 
	{ 
		public ImageView col1;
	    public TextView col2;
	    public TextView col3;
		public TextView col4;
	}
}
