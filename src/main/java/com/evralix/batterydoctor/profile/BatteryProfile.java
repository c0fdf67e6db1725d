/*
 * A named set of device settings (brightness, sleep, Wi-Fi, Bluetooth, sync, silence, vibration
 * and touch feedback). It travels both as Gson JSON, under the keys in its @SerializedName
 * annotations, and as a Parcel written and read in one fixed field order. Profiles sort by id,
 * which is how the manager keeps its lists ordered and picks the next free id.
 */
package com.evralix.batterydoctor.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BatteryProfile implements Parcelable, Comparable<BatteryProfile> {
	public static final int PROFILE_TYPE_PREDEFINE = 1;
	public static final int PROFILE_TYPE_CUSTOMIZED = 2;
	
	/**
	 * Values for the int-typed wifi setting; a new profile starts with wifi at
	 * PROFILE_ITEM_STATUS_ON.
	 */
	public static final int PROFILE_ITEM_STATUS_OFF = 0;
	public static final int PROFILE_ITEM_STATUS_ON = 1;
	public static final int PROFILE_ITEM_STATUS_KEEP = 2;
	/**
	 * Fixed ids of the predefined profiles; the manager falls back to PROFILE_PREDEFINE_DEFAULT
	 * when no active profile is stored.
	 */
	public static final int PROFILE_PREDEFINE_DEFAULT = 1000;
	public static final int PROFILE_PREDEFINE_LONGLIFE = 1001;
	public static final int PROFILE_PREDEFINE_SLEEP = 1002;
	
	public static boolean PROFILE_BRIGHTNESS_AUTO_DEFAULT = true;
	public static int PROFILE_BRIGHTNESS_DEFAULT = 30;
	public static int PROFILE_BRIGHTNESS_SLEEP = 30;
	public static boolean PROFILE_BLUETOOTH_DEFAULT = false;
	public static boolean PROFILE_AUTO_SYNC_DEFAULT = true;
	public static boolean PROFILE_SILENCE_DEFAULT = false;
	public static boolean PROFILE_VIBRATE_DEFAULT = true;
	public static boolean PROFILE_VIBRATE_TOUCH_DEFAULT = true;
	public static boolean PROFILE_SOUND_TOUCH_DEFAULT = true;
	
	/// the basic properties of a profile
	@SerializedName("id")
	private int id;
	public int getId() {
		return id;
	}

	/**
	 * Field initializers act as defaults. The class has only the implicit no-argument constructor,
	 * which Gson calls, so a JSON entry without "wifi" or "type" keeps PROFILE_ITEM_STATUS_ON or
	 * PROFILE_TYPE_CUSTOMIZED.
	 */
	@SerializedName("type")
	private int type = PROFILE_TYPE_CUSTOMIZED;
	public int getType() {
		return type;
	}
	
	@SerializedName("name")
	private String name;
	@SerializedName("describe")
	private String describe;
	
	@SerializedName("brightness_auto")
	private boolean brightnessAuto;
	@SerializedName("brightness")
	private int brightness;
	@SerializedName("sleep")
	private int sleep = 30;
	@SerializedName("wifi")
	private int wifi = PROFILE_ITEM_STATUS_ON;
	@SerializedName("bluetooth")
	private boolean bluetooth = false;
	@SerializedName("automatic_sync")
	private boolean autoSync = false;
	@SerializedName("silence")
	private boolean silence = true;
	@SerializedName("vibration")
	private boolean vibration = true;
	@SerializedName("vibrate_on_touch")
	private boolean vibOnTouch = false;
	@SerializedName("sound_effect_on_touch")
	private boolean soundOnTouch = false;
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here is the wire format. createFromParcel reads the same sequence, so a
	 * field added, removed or moved in one method must change the same way in the other, or every
	 * later value is misread. Booleans go out as a single byte, 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(id);
		parcel.writeInt(type);
		parcel.writeString(name);
		parcel.writeString(describe);
		parcel.writeByte((byte) (brightnessAuto == true ? 1 : 0));
		parcel.writeInt(brightness);
		parcel.writeInt(sleep);
		parcel.writeInt(wifi);
		parcel.writeByte((byte) (bluetooth == true ? 1 : 0));
		parcel.writeByte((byte) (autoSync == true ? 1 : 0));
		parcel.writeByte((byte) (silence == true ? 1 : 0));
		parcel.writeByte((byte) (vibration == true ? 1 : 0));
		parcel.writeByte((byte) (vibOnTouch == true ? 1 : 0));
		parcel.writeByte((byte) (soundOnTouch == true ? 1 : 0));
	}
	
	public static final Parcelable.Creator<BatteryProfile> CREATOR = new Parcelable.Creator<BatteryProfile>() {

		// Starts from a default-constructed profile and then overwrites every field, so
		// initializer defaults never survive unparcelling; any nonzero byte reads as true.
		@Override
		public BatteryProfile createFromParcel(Parcel source) {
			BatteryProfile profile = new BatteryProfile();
			profile.id = source.readInt();
			profile.type = source.readInt();
			profile.name = source.readString();
			profile.describe = source.readString();
			profile.brightnessAuto = source.readByte() != 0;
			profile.brightness = source.readInt();
			profile.sleep = source.readInt();
			profile.wifi = source.readInt();
			profile.bluetooth = source.readByte() != 0;
			profile.autoSync = source.readByte() != 0;
			profile.silence = source.readByte() != 0;
			profile.vibration = source.readByte() != 0;
			profile.vibOnTouch = source.readByte() != 0;
			profile.soundOnTouch = source.readByte() != 0;
			
			return profile;
		}

		@Override
		public BatteryProfile[] newArray(int size) {
			return new BatteryProfile[size];
		}
	};
	
	public String getName() {
		return name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isBrightnessAuto() {
		return brightnessAuto;
	}

	public void setBrightnessAuto(boolean brightnessAuto) {
		this.brightnessAuto = brightnessAuto;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getSleep() {
		return sleep;
	}

	public void setSleep(int sleep) {
		this.sleep = sleep;
	}

	public int getWifi() {
		return wifi;
	}

	public void setWifi(int wifi) {
		this.wifi = wifi;
	}

	public boolean isBluetooth() {
		return bluetooth;
	}

	public void setBluetooth(boolean bluetooth) {
		this.bluetooth = bluetooth;
	}
	
	

	public boolean isAutoSync() {
		return autoSync;
	}

	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}

	public boolean isSilence() {
		return silence;
	}

	public void setSilence(boolean silence) {
		this.silence = silence;
	}

	public boolean isVibration() {
		return vibration;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}

	public boolean isVibOnTouch() {
		return vibOnTouch;
	}

	public void setVibOnTouch(boolean vibOnTouch) {
		this.vibOnTouch = vibOnTouch;
	}

	public boolean isSoundOnTouch() {
		return soundOnTouch;
	}

	public void setSoundOnTouch(boolean soundOnTouch) {
		this.soundOnTouch = soundOnTouch;
	}

	/**
	 * Sorts ascending by id. It compares rather than subtracts, so ids far apart cannot overflow,
	 * and profiles sharing an id compare as equal.
	 */
	@Override
	public int compareTo(BatteryProfile another) {
		if (this.id < another.id) {
			return -1;
		} else if (this.id > another.id) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Produces the Gson JSON form with the annotated keys, for example {"id":3,"type":2,...},
	 * building a new Gson on each call.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		
		return gson.toJson(this);
	}
}
