/*
 * Reacts to charger plug and unplug broadcasts. Each one posts a PowerConnectionEvent on the
 * shared event bus, re-broadcasts an app-level power on or off action, and starts the charge
 * service with the system action attached. Battery low and battery okay broadcasts are matched but
 * do nothing.
 */
package com.evralix.batterydoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.squareup.otto.Produce;
import com.evralix.batterydoctor.BatteryAction;
import com.evralix.batterydoctor.service.BatteryChargeService;
import com.evralix.batterydoctor.util.AppBus;
import com.evralix.batterydoctor.util.PowerConnectionEvent;

public class BatteryStatusReceiver extends BroadcastReceiver {
        static final String TAG = BatteryStatusReceiver.class.getName();
        @Override
        public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive");
                String action = intent.getAction();
				
                if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                        Log.i(TAG, "action Intent.ACTION_POWER_CONNECTED");
						// Both branches post the same event type, so bus subscribers cannot tell
						// connect from disconnect from the event alone.
						publishPowerConnectionEvent();
						context.sendBroadcast(new Intent(BatteryAction.ACTION_POWER_ON));
                        Intent mintent = new Intent();
                        mintent.setClass(context, BatteryChargeService.class);
                        // This extra is the only difference between the service intents of the two
                        // branches.
                        mintent.putExtra("action", Intent.ACTION_POWER_CONNECTED);
			context.startService(mintent);
	    } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
			Log.i(TAG, "action Intent.ACTION_POWER_DISCONNECTED");
			publishPowerConnectionEvent();
			context.sendBroadcast(new Intent(BatteryAction.ACTION_POWER_OFF));
            Intent mintent = new Intent();
		    mintent.setClass(context, BatteryChargeService.class);
		    mintent.putExtra("action", Intent.ACTION_POWER_DISCONNECTED);
			context.startService(mintent);
	    } else if (action.equals(Intent.ACTION_BATTERY_LOW)) {
	    } else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
	    }
        }

		@Produce
		public void publishPowerConnectionEvent(){
			AppBus.getInstance().post(new PowerConnectionEvent());
		}
}
