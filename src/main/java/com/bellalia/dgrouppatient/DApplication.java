/*
 * Builds the app-wide helpers once in onCreate and hands them out through static and instance
 * getters; the static instance is null until onCreate has run. It also holds the logged-in user's
 * state as public fields that other code reads and writes directly. A location helper reads the
 * system's last known network fix each time it is called, and a check reports whether an active
 * network is connected.
 */
package com.bellalia.dgrouppatient;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

import com.bellalia.common.media.SoundPlayer;
import com.bellalia.common.utils.FastVolley;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.im.db.AuthMessageDao;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.meidecine.Configs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app: sets up requests, images and push, and holds the logged-in user's state.
 */
public class DApplication extends Application {

    private static DApplication instance;

    public User mLoginUser;
    public String mAccessToken;
    /** When the access token expires, in milliseconds. */
    public long mExpiresIn;
    /** One of LoginHelper's STATUS_* values. */
    public int mUserStatus;
    /** Whether the saved login was checked with the server since the app started. */
    public boolean mUserStatusChecked;

    /** Where voice notes are kept once downloaded. */
    public String mVoicesDir;

    private FastVolley mFastVolley;
    private BdLocationHelper mBdLocationHelper;
    /**
     * Static, so getMediaPlayer needs no instance; it is null until onCreate runs.
     */
    private static SoundPlayer sMediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code started by the init calls below can already reach the app through the
        // static getters.
        instance = this;
        mFastVolley = new FastVolley(this);
        mBdLocationHelper = new BdLocationHelper(this);
        // Only a path under external storage is built here; nothing in this code creates the
        // directory.
        mVoicesDir = new File(Environment.getExternalStorageDirectory(), "download").getPath();
        sMediaPlayer = new SoundPlayer(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ImSdk.getInstance().init(this);
        AuthMessageDao.init(this);
        SystemNotificationDBDao.init(this);
        MedicineApplication.setCallApplicationInterface(new Configs());
        JPushInterface.init(this);
    }

    /**
     * Returns the same object as getInstance.
     */
    public static DApplication getUniqueInstance() {
        return instance;
    }

    public static DApplication getInstance() {
        return instance;
    }

    /** The player that rings drug reminders. */
    public static SoundPlayer getMediaPlayer() {
        return sMediaPlayer;
    }

    public FastVolley getFastVolley() {
        return mFastVolley;
    }

    /**
     * Each call makes a new Config, whose field is read from Constants when it is created.
     */
    public Config getConfig() {
        return new Config();
    }

    public BdLocationHelper getBdLocationHelper() {
        return mBdLocationHelper;
    }

    public boolean isNetworkActive() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The addresses of the server environment in use. */
    public static class Config {
        public final String USER_LOGIN_AUTO = Constants.USER_LORGIN_AUTO;
    }

    /** Where the device last was, as the system knows it; 0 when it knows nothing. */
    public static class BdLocationHelper {
        private final Context mContext;

        BdLocationHelper(Context context) {
            mContext = context;
        }

        private Location lastLocation() {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            try {
                // Only the network provider is asked. Without location permission the call throws
                // SecurityException, which becomes null here and so 0 from the getters.
                return manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException e) {
                return null;
            }
        }

        public double getLatitude() {
            Location location = lastLocation();
            return location == null ? 0 : location.getLatitude();
        }

        public double getLongitude() {
            Location location = lastLocation();
            return location == null ? 0 : location.getLongitude();
        }
    }
}
