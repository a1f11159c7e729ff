package com.galnonia.ssnews.android.simple.base;

/**
 * The state of a connection: not yet opened, open, failed, or waiting to be opened again.
 */
public enum TActionState {
	TConnectNone,
	TConnectOpen,
	TConnectFail,
	TConnectReconn
}
