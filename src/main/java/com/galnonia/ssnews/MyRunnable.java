/*
 * Carries one int command type through a Parcel so SingleService can rebuild it and call run. Only
 * the type survives parcelling. run picks one of two actions from it: a securities check request
 * built from SecuCache and sent with DataRequest, or a log upload. Both use the application
 * context held in Util.appContext.
 */
package com.galnonia.ssnews;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnonia.ssnews.cache.SecuCache;
import com.galnonia.ssnews.net.DataRequest;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.util.UploadLogUtil;
import com.galnonia.ssnews.util.Util;

public class MyRunnable implements Parcelable {

    public final static int TYPE_CHECK_SECU = 0;
    public final static int TYPE_UPLOAD_LOG = 4;
    public static final Parcelable.Creator<MyRunnable> CREATOR = new Creator<MyRunnable>() {

        // Reads back exactly the one int that writeToParcel writes, so the read and write order
        // must stay in step if fields are added.
        @Override
        public MyRunnable createFromParcel(Parcel source) {
            MyRunnable apkVO = new MyRunnable();
            apkVO.type = source.readInt();
            return apkVO;
        }

        @Override
        public MyRunnable[] newArray(int size) {
            return new MyRunnable[size];
        }
    };
    /**
     * -1 matches no case in run, so an instance made with the no-arg constructor and never given a
     * type does nothing when run.
     */
    private int type = -1;

    public MyRunnable() {
    }

    public MyRunnable(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    public void run() {
        String userid;
        switch (type) {
            case TYPE_CHECK_SECU:
                userid = SecuCache.getLastCheckTime(Util.appContext);
                // userid holds the last check time returned by SecuCache. The request is skipped
                // only when a time is stored and SecuCache.check is set; with no stored time it is
                // always sent.
                if (userid != null && SecuCache.check) {
                    break;
                }
                RequestData requestData = new RequestData(1710, "SSN/webresources/checkStockList", null);
                // A null time is sent as an empty lastCheckTime value rather than being left out.
                if (userid == null) {
                    userid = "";
                }
                requestData.addNVP("lastCheckTime", userid);
                new DataRequest(Util.appContext).request(requestData);
                break;
            case TYPE_UPLOAD_LOG:
                UploadLogUtil.uploadLog(Util.appContext);
                break;
        }
    }
}
