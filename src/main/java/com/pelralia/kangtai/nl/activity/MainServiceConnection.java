/*
 * Connects MainActivity to the background service through Messengers. On connect it wraps the
 * binder and registers the activity's clientMessenger with message 1. It then may send a reconnect
 * request and a list sync request. On disconnect it drops the service messenger.
 */
package com.pelralia.kangtai.nl.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.pelralia.kangtai.nl.MyApplication;

/**
 * MainActivity类使用到的ServiceConnection子类
 *
 */
class MainServiceConnection implements ServiceConnection {
	
	final MainActivity activity;
	
	MainServiceConnection(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		//初始化serviceMessenger，使其关联到Service的消息队列
		activity.serviceMessenger = new Messenger(service);
        // A RemoteException from any send skips the sends after it and is swallowed.
        try {
        	//向服务端发送注册消息，把clientMessenger作为参数传递过去
            Message msg = Message.obtain(null, 1);
            // replyTo carries clientMessenger, giving the service a way to send replies back.
            msg.replyTo = activity.clientMessenger;
            activity.serviceMessenger.send(msg);
            
            //需要重连时，重置标记并发送连接请求
            if(MyApplication.getInstance().isNeedReconnect()){
            	// The flag is cleared before sending, so a later binding does not reconnect again
            	// unless a logout sets it.
            	MyApplication.getInstance().setNeedReconnect(false);
	            msg = Message.obtain(null, 8193);
	            activity.serviceMessenger.send(msg);
            }
            //需要同步时，发送列表同步请求
            if(activity.needsSync){
                // The three-argument obtain puts a boxed Boolean false in obj.
                Message reqMsg = Message.obtain(null, 8195, false);
                activity.serviceMessenger.send(reqMsg);
            }
            
        }catch(RemoteException e){
        	
        }
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The messenger is cleared when the service link is lost; the next onServiceConnected sets
		// it again.
		activity.serviceMessenger = null;
	}

}
