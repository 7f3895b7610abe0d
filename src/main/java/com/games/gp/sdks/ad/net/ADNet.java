/*
 * Builds form-encoded POST requests to the ad server for ad group configuration, GMG data, ad
 * result logs and exit-screen data. Each request starts from getBasicParams, adds the adversion
 * value and any extra fields, and posts to a path under GetServer. Any exception is printed and
 * the method returns an empty string, so an empty result comes back both on failure and when the
 * post itself yields one.
 */
package com.games.gp.sdks.ad.net;

import android.content.Context;

import com.games.gp.sdks.account.BaseNet;
import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.account.HttpClientUtil;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.ShowData;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ADNet extends BaseNet {

    /**
     * Sent as adversion with every request built by this class.
     */
    private String adVersion = "6";

    public ADNet(Context mContext) {
        super(mContext);
    }

    /**
     * The ad server's scheme and host: the system property adserver.url, read on each call, or the
     * default address.
     */
    private static String GetServer() {
        // A caller can redirect every endpoint at runtime by setting the property, since it is not
        // cached.
        return System.getProperty("adserver.url", "https://api.adserver.example");
    }

    /**
     * 获取广告组配置
     */
    public String LoadServerAdConfig() {
        ArrayList<BasicNameValuePair> parameters = getBasicParams();
        parameters.add(new BasicNameValuePair("adversion", adVersion));
        String result = "";
        try {
            result = HttpClientUtil.postString(GetServer() + "/apporder/IosAdnew", parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取gmg广告组配置
     * 
     * @param ishd
     */
    public String GetGMGInfo(boolean ishd) {
        ArrayList<BasicNameValuePair> parameters = getBasicParams();
        parameters.add(new BasicNameValuePair("adversion", adVersion));
        // screen is "1" for HD and "2" otherwise; LoadGMGAd uses the same mapping.
        parameters.add(new BasicNameValuePair("screen", ishd ? "1" : "2"));
        String result = "";
        try {
            result = HttpClientUtil.postString(
                    GetServer() + "/apporder/getGmginfo", parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取gmg的广告
     * 
     * @param _ishd
     */
    public String LoadGMGAd(boolean _ishd) {
        ArrayList<BasicNameValuePair> parameters = getBasicParams();
        parameters.add(new BasicNameValuePair("adversion", adVersion));
        parameters.add(new BasicNameValuePair("screen", _ishd ? "1" : "2"));
        String result = "";
        try {
            result = HttpClientUtil.postString(
                    GetServer() + "/apporder/gmgadissue", parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送广告结果，调试模式或关闭日志时不发送
     * 
     * @param type
     * @param site
     */
    public String SendAdResult(String type, ShowData.PushType _pType, int site, String message) {
        // Debug mode is checked first and then isSendLog. Either one returns an empty string
        // without making a network call.
        if (AdSDKApi.isDebugMode) {
            return "";
        }
        if (!AdSDKApi.isSendLog) {
            return "";
        }
        ArrayList<BasicNameValuePair> parameters = getBasicParams();
        parameters.add(new BasicNameValuePair("adversion", adVersion));
        parameters.add(new BasicNameValuePair("type", type));
        parameters.add(new BasicNameValuePair("result", message));
        parameters.add(new BasicNameValuePair("site", site + ""));
        // site and the push type's value field are sent as decimal strings, together with the
        // token from GPSDK.
        parameters.add(new BasicNameValuePair("ad_type", _pType.value + ""));
        parameters.add(new BasicNameValuePair("token", GPSDK.getToken()));
        String result = "";
        try {
            result = HttpClientUtil.postString(GetServer() + "/apporder/addIosLog",
                    parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取退出界面的广告数据
     */
    public String GetExitData() {
        ArrayList<BasicNameValuePair> parameters = getBasicParams();
        parameters.add(new BasicNameValuePair("adversion", adVersion));
        // Here screen comes from GPSDK.staIshorizontal instead of a parameter: "1" when
        // horizontal, "2" otherwise.
        parameters.add(new BasicNameValuePair("screen", GPSDK.staIshorizontal ? "1"
                : "2"));
        String result = "";
        try {
            result = HttpClientUtil.postString(
                    GetServer() + "/apporder/gmgADIssue3", parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
