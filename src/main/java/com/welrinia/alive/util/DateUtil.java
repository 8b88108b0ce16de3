/*
 * Formats time values for display. Several methods read a millisecond timestamp as the 13
 * characters after the first "(" in the input and format it with a date pattern. getRemainTime
 * turns start and end stamps of that form into a Chinese status text or a countdown built by
 * getTwoDateMinus.
 */
package com.welrinia.alive.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * These formatters are shared across calls, and SimpleDateFormat keeps mutable state, so they
     * suit use from one thread at a time.
     */
    static SimpleDateFormat minuteSdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    static SimpleDateFormat daySdf=new SimpleDateFormat("MM-dd");
    //2014年10月
    public static String getDateToMonth(String time) {
        String retValue = "";
        if (TextUtils.isEmpty(time)) {
            return retValue;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        // If "(" is absent, indexOf gives -1 and the first 13 characters are parsed instead; fewer
        // than 13 characters after "(", or non-digits, make substring or parseLong throw.
        String ms = time.substring(time.indexOf("(") + 1, time.indexOf("(") + 14);
        long lm = Long.parseLong(ms);
        if (lm < 0l) {
            retValue = "";
        } else {
            retValue = sdf.format(new Date(lm));
        }

        return retValue;
    }

    public static String getDate(String date) {
        // Everything from the first "-" is compared, so "2014-04" gives "-04" and "30"; any other
        // suffix, "-02" included, gives "28".
        String day=date.substring(date.indexOf("-"),date.length());
        if(day.equals("-01")||day.equals("-03")||day.equals("-05")||day.equals("-07")||day.equals("-08")||day.equals("-10")||day.equals("-12")){
            return "31";
        }
        else if(day.equals("-04")||day.equals("-06")||day.equals("-09")||day.equals("-11")){
            return "30";
        }else{
            return "28";
        }
    }

    public static String addZeroForSingleDigit(int data) {
        // For example, 7 becomes "07" and 12 stays "12".
        if(data<10){
            return "0"+String.valueOf(data);
        }else{
            return data+"";
        }
    }

    public static String getCurrentFormatTime(){
        return minuteSdf.format(new Date());
    }

    public static String getYesterdayCommonDate() {
        Calendar calendar= Calendar.getInstance();
        calendar.add(Calendar.DATE,-1);
        return minuteSdf.format(new Date(calendar.getTimeInMillis()));
    }

    public static String getMonthAndDayDate(String time) {
        String retValue = "";
        if (TextUtils.isEmpty(time)) {
            return retValue;
        }
        String ms = time.substring(time.indexOf("(") + 1, time.indexOf("(") + 14);
        long lm = Long.parseLong(ms);
        if (lm < 0l) {
            retValue = "";
        } else {
            retValue = daySdf.format(new Date(lm));
        }

        return retValue;
    }

    public static String getCommonDate(String time) {
        String retValue = "";
        if (TextUtils.isEmpty(time)) {
            return retValue;
        }
        int location = time.indexOf("(");
        // Without "(" the input comes back unchanged, unlike the other parsers here.
        if(location==-1)
            return time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ms = time.substring(time.indexOf("(") + 1, time.indexOf("(") + 14);
        long lm = Long.parseLong(ms);
        if (lm < 0l) {
            retValue = "";
        } else {
            retValue = sdf.format(new Date(lm));
        }

        return retValue;
    }

    public static String getRemainTime(String startTime,String endTime) {
        long startDate=0L;
        if (!TextUtils.isEmpty(startTime)) {
           String timestart = startTime.substring(startTime.indexOf("(") + 1, startTime.indexOf("(") + 14);
            startDate=Long.parseLong(timestart);
        }

        String timeend = endTime.substring(endTime.indexOf("(") + 1, endTime.indexOf("(") + 14);
        Calendar calendar= Calendar.getInstance();
        calendar.add(Calendar.DATE,-1);
        long todayDate=calendar.getTimeInMillis();
        long currentDate=new Date().getTime();
        long endDate = Long.parseLong(timeend);
        // With no start time, the start is taken as now, so the not-started branch cannot be
        // reached.
        if(startDate==0L){
            startDate=currentDate;
        }
        System.out.println("currentTime="+currentDate+",endTime="+endDate+",remainTime="+(endDate-currentDate));
        if(currentDate<startDate) {
           return "报名还未开始";
        }
        else if(todayDate>endDate){
            return "报名已结束";
        }else{
            return "剩余:"+getTwoDateMinus(endDate-todayDate);
        }
    }

    public static String getTwoDateMinus(long time) {
        StringBuilder sb=new StringBuilder();
        // Splits milliseconds into whole days, hours and minutes, dropping seconds; 90061000 gives
        // 1天1小时1分.
        sb.append(time/(24*3600*1000)+"天");
        sb.append(time%(24*3600*1000)/(3600*1000)+"小时");
        sb.append(time%(3600*1000)/(60*1000)+"分");
        return sb.toString();
    }

}
