package com.bellalia.dgrouppatient;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

import com.bellalia.common.utils.FastVolley;
import com.bellalia.dgrouppatient.entity.User;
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

    private FastVolley mFastVolley;
    private BdLocationHelper mBdLocationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mFastVolley = new FastVolley(this);
        mBdLocationHelper = new BdLocationHelper(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
    }

    public static DApplication getUniqueInstance() {
        return instance;
    }

    public static DApplication getInstance() {
        return instance;
    }

    public FastVolley getFastVolley() {
        return mFastVolley;
    }

    public Config getConfig() {
        return new Config();
    }

    public BdLocationHelper getBdLocationHelper() {
        return mBdLocationHelper;
    }

    public boolean isNetworkActive() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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
