/*
 * Builds a display string for the great-circle distance between a stored "a,b" coordinate pair and
 * the app-wide coordinates held in MyApp, using the haversine formula with an Earth radius of
 * 6378137 m.
 */
package com.quaratia.xfsc.app.util;

import com.quaratia.xfsc.app.MyApp;

public class DistanceUtil {
	private static DistanceUtil DistanceUtil = null;
	private static String mLongAlt;
	
	/**
	 * The static coordinate string is replaced on every call, so the single shared instance always
	 * measures from the most recent value.
	 */
	public static DistanceUtil getInstance(String mLongAlt){
		DistanceUtil.mLongAlt=mLongAlt;
		if (DistanceUtil == null) {
			DistanceUtil = new DistanceUtil();
		}
		return DistanceUtil;
	}
	
	private DistanceUtil(){}
	
	public String getDistance(){
		String Dis[]=mLongAlt.split(",");
		double long1=Double.parseDouble(Dis[0]);
		double lat1=Double.parseDouble(Dis[1]);
		double long2=MyApp.Latitude;
		double lat2=MyApp.Longitude;
		String distance;
		if(long2!=0.0&&lat2!=0.0){
			 double EARTH_RADIUS=6378137;
			    double radLat1 = rad(lat1);  
			    double radLat2 = rad(long2);  
			    double a = radLat1 - radLat2;  
			    double b = rad(long1) - rad(lat2);  
			    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +  
			     Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  
			    s = s * EARTH_RADIUS;  
			    s = s/1000;
			    String Mial=TextUtil.fomat(Float.valueOf((float) s));
			    // Values above 1 km are shown in km, others in whole metres: 0.456 formats to
			    // "0.46" and yields "460m".
			    if(Float.valueOf(Mial)>1){
			    	distance=TextUtil.fomat(Float.valueOf(Mial))+"km";
			    }else {
			    	distance=(int) (Float.valueOf(Mial)*1000)+"m";
				}
		}else {
			distance="获取失败";
		}
	    return distance;
	}
	private double rad(double d){  
	    return d*Math.PI / 180.0;  
	} 
}
