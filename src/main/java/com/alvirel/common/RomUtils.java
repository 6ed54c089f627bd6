/*
 * Reads the system build.prop into a Properties set and turns vendor-specific keys into static
 * version numbers, one per ROM family. InitROMLeval must run before the fields are read: -1 means
 * not yet initialised, 0 means the key is missing or unparseable. If the file is absent or
 * unreadable, the set stays empty and every field except FlyMeVersion is set to 0.
 */
package com.alvirel.common;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class RomUtils {
    public static float MIUIVersion=-1;
    public static float EMUIVersion=-1;
    public static float FlyMeVersion=-1;
    public static float VivoVersion=-1;
    public static float ColorVersion=-1;

    public static void InitROMLeval() {
        Properties prop = new Properties();
        // Environment.getRootDirectory() is the system partition, where build.prop lives.
        File file=new File(Environment.getRootDirectory(),"build.prop");
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                if (file.canRead()) {
                    // fis is assigned inside the call so the finally block can close it even when
                    // load throws.
                    prop.load(fis = new FileInputStream(file));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (prop.containsKey("ro.miui.ui.version.code")) {
            String version = prop.getProperty("ro.miui.ui.version.code");
            try{
                MIUIVersion = Float.parseFloat(version);
            }catch (Exception e){
                MIUIVersion = 0;
                e.printStackTrace();
            }

        } else {
            MIUIVersion = 0;
        }

        if (prop.containsKey("ro.build.hw_emui_api_level")) {
            String version = prop.getProperty("ro.build.hw_emui_api_level");
            try{
                EMUIVersion = Float.parseFloat(version);
            }catch (Exception e){
                EMUIVersion = 0;
                e.printStackTrace();
            }
        } else {
            EMUIVersion = 0;
        }

        if (prop.containsKey("ro.vivo.os.version")) {
            String version = prop.getProperty("ro.vivo.os.version");
            try{
                VivoVersion = Float.parseFloat(version);
            }catch (Exception e){
                VivoVersion = 0;
                e.printStackTrace();
            }
        } else {
            VivoVersion = 0;
        }

        if (prop.containsKey("ro.build.version.opporom")) {
            String version = prop.getProperty("ro.build.version.opporom");
            try{
                // Only the major number is kept: "V5.2.1" becomes "5.2.1", then "5", giving 5.0.
                ColorVersion = Float.parseFloat(version.replace("V","").split("\\.")[0]);
            }catch (Exception e){
                ColorVersion = 0;
                e.printStackTrace();
            }
        } else {
            ColorVersion = 0;
        }

        if (prop.containsKey("ro.build.display.id")) {
            String version = prop.getProperty("ro.build.display.id");
            // When the display id lacks "flyme", FlyMeVersion is left unchanged, so it stays -1 on
            // a first call.
            if(version.toLowerCase().contains("flyme")){
                try{
                    // For "Flyme 6.3.0A" this gives "6.3.0a", then "6", so 6; a parse failure
                    // stores 1 to mark a match with no readable number.
                    FlyMeVersion = Integer.parseInt(version.toLowerCase().replace("flyme","").replace(" ","").split("\\.")[0]);
                }catch (Exception e){
                    FlyMeVersion=1;
                }
            }
        } else {
            FlyMeVersion = 0;
        }
    }

}
