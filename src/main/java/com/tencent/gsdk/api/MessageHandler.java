/*
 * Runs work for the owning GSDKSystem on the thread of the given Looper. message.what selects the
 * action, and message.obj carries its argument, cast to Payload, SystemInfo, UploadTask, ProbeTask
 * or TaskMessage. A sender must pair each what code with the matching obj type, or the cast throws
 * ClassCastException on the handler thread. Codes outside 0 to 7 are ignored.
 */
package com.tencent.gsdk.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {

	private GSDKSystem owner;
			
    public MessageHandler(GSDKSystem system, Looper looper) {
        super(looper);
        owner = system;
    }
    
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			Payload payload = (Payload)message.obj;
			GSDKSystem.access$4200(owner, payload.code);
			break;
		case 2:
			SystemInfo paramsInfo = (SystemInfo)message.obj;
			GSDKSystem.access$4300(owner, paramsInfo);
			break;
		case 3:
			SystemInfo reportInfo = (SystemInfo)message.obj;
			GSDKSystem.access$4800(owner, reportInfo);
			break;
		case 4:
			SystemInfo statInfo = (SystemInfo)message.obj;
			GSDKSystem.access$5100(owner, statInfo);
			break;
		case 5:
			owner.runPendingWork();
			break;	
		case 7:
			UploadTask uploadTask = (UploadTask)message.obj;
			GSDKSystem.access$4500(owner, uploadTask);
			break;
		case 6:
			ProbeTask probeTask = (ProbeTask)message.obj;
			GSDKSystem.access$4400(owner, probeTask);
			break;
		case 1:
			TaskMessage taskMsg = (TaskMessage)message.obj;
			owner.processTaskMessage(owner.taskContext, taskMsg);
			break;
		}
	}
}
