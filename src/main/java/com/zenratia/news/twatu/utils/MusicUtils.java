/*
 * Converts between media playback times and a seek-bar position scaled to MAX_PROGRESS. The
 * methods keep no state, so their order of calls does not matter.
 */
package com.zenratia.news.twatu.utils;

public class MusicUtils {

    public static final int MAX_PROGRESS = 10000;

    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString;
        String minutesString;

        // Hours come from whole hours, minutes from the remainder of the hour, and seconds from
        // the remainder of the minute.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        
        // Hours appear only when they are non-zero. Minutes are never zero-padded, so 3,725,000 ms
        // gives "1:2:05" and 65,000 ms gives "1:05".
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        minutesString = "" + minutes;

        finalTimerString = finalTimerString + minutesString + ":" + secondsString;

        return finalTimerString;
    }

    
    public int getProgressSeekBar(long currentDuration, long totalDuration) {
        // The computation is done in double to avoid integer division. For example, 30,000 of
        // 120,000 ms gives 2500.
        double percentage = (((double) currentDuration) / totalDuration) * MAX_PROGRESS;

        return (int) percentage;
    }

    
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration;
        // Whole seconds are used, so sub-second precision is lost. For example, progress 2500 with
        // a total of 125,500 ms gives 125 s, then 31.25 truncated to 31, which is returned as
        // 31,000 ms.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / MAX_PROGRESS) * totalDuration);

        return currentDuration * 1000;
    }
}
