/*
 * Draws a thin rounded bar: a white track with a blue segment that grows from the left edge and
 * wraps to zero once it passes the width. startProgress runs a background thread that sleeps 20
 * ms, adds 3.2 px to the step and posts to a Handler, so invalidate runs on the handler's thread.
 * For a 320 px bar, one sweep takes 100 steps, about 2 s. The running flag is static, so at most
 * one animation thread runs across all instances, and stopProgress on any instance ends it.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.galnonia.ssnews.android.simple.tool.TztLog;

public class ProgressBar extends View {
	/**
	 * Shared by all instances; the loop in startProgress exits when this is cleared.
	 */
	private static boolean bThread=false;
	private final int HEIGHT = 5;
	private final int mBackColor =Color.WHITE;
	private final int mProgressColor =0xff1e1eff;
	public int mWidth,mHeight=HEIGHT, mX, mY;
	private RectF rectBack,rectProgress;
	private Paint mPaint=null,mPaintThread=null;
	private float mStep;
	private Thread m_ThreadProgress=null;
	public ProgressBar(Context context) {
		super(context);
		initMyView();
	}
	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMyView();
	}
	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMyView();
	}
	public ProgressBar(Context context,int mWidth,int mHeight,int mX,int mY) {
		super(context);
		this.mWidth=mWidth;
		if(mHeight==0)
			this.mHeight=HEIGHT;
		else
			this.mHeight=mHeight;
		this.mX=mX;
		// The stored y is shifted up by the passed height, so the given y acts as the bar's bottom
		// edge.
		this.mY=mY-mHeight;
		initMyView();			
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			invalidate();
		}
	};
	
	public void repaint(){
		// Posting through the handler lets the animation thread request redraws without touching
		// the view directly.
		handler.sendMessage(Message.obtain(handler, 0));
	}
	
	/**
	 * Unlike setWidthAndmHeight, this does not resize rectBack, so the track keeps its old size
	 * until a width of 0 or less makes onDraw adopt the view width.
	 */
	public void setWidth(int m_nWidth){
		mWidth=m_nWidth;
	}
	public void setHeight(int m_nHeight){
		mHeight=m_nHeight;
	}
	@Override
	public float getX(){
		return  mX;
	}
	public void setX(int m_nX){
		 mX=m_nX;
	}
	@Override
	public float getY(){
		 return mY;
	}
	public void setY(int m_nY){
		 mY=m_nY;
	}
	public void setWidthAndmHeight(int m_nWidth,int m_nHeight){
		mWidth = m_nWidth;
		mHeight = m_nHeight;
		rectBack=new RectF(0,0,mWidth,mHeight);

	}
	public void setXY(int m_nX,int m_nY){
		mX = m_nX;
		mY = m_nY;
	}
	private void initMyView(){
		rectBack=new RectF(0,0,mWidth,mHeight);
		mPaint =new Paint();
		mPaint.setColor(mBackColor);
		mPaint.setStyle(Style.FILL);
		mPaint.setAntiAlias(true);
		//progressBar
		mPaintThread =new Paint();
		mPaintThread.setColor(mProgressColor);
		mPaintThread.setStyle(Style.FILL);
		mPaintThread.setAntiAlias(true);
	}
	
	public void startProgress(){
		if(!bThread){
			bThread=true;
			m_ThreadProgress=new Thread(new Runnable(){
				@Override
				public void run() {
					mStep=0;
					while(bThread){
						try{
							Thread.sleep(20);
						}catch(Exception e){
							TztLog.e("error", TztLog.getStackTraceString(e));
						}
						repaint();
						mStep+=3.2;
						if(mStep>mWidth)
							mStep =0;
					}
				}
			});
			m_ThreadProgress.start();
		}
	}
	public void stopProgress(){
		if(bThread){
			bThread=false;
			mStep=0;
			m_ThreadProgress=null;
		}
	}
	@Override
	protected void onDraw(Canvas canvas){
		try{
			// A width of 0 or less means the size was not given, so the view's laid-out width is
			// used and the track stretched to it.
			if(mWidth<=0){
				mWidth=getWidth();
				rectBack.right=mWidth;
			}
			canvas.drawRoundRect(rectBack , 3, 3, mPaint);
			// Rebuilt each frame from the current step, which the animation thread updates between
			// draws.
			rectProgress=new	RectF(0,0,mStep,mHeight);
			canvas.drawRoundRect(rectProgress, 3, 3, mPaintThread);
			super.onDraw(canvas);
		}catch(Exception e){
			
		}
	
	}
}
