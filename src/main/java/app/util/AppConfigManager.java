/*
 * Keeps one shared AppConfigManager that stores an AppConfig as JSON at json/app_config.json under
 * the app's external cache directory and reads it back. Saving turns the config into JSON on the
 * caller's thread, makes sure the json folder exists, and then hands the text to a
 * ConfigWriteThread, which overwrites the file in the background. Loading reads the file on the
 * caller's thread, parses it with Gson, and returns a new default AppConfig whenever that fails.
 * Writer threads lock on the class object, so one save finishes its write before the next starts.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellario.songcutter.main.entity.AppConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;

/**
 * 读取和保存App配置信息
 */

public class AppConfigManager {

    /**
     * Created lazily by getInstance; volatile, so a thread that sees it non-null also sees a fully
     * built object.
     */
    public static volatile AppConfigManager instance;

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance is set, and the
     * second check inside the lock stops two threads that both saw null from making two instances.
     */
    public static AppConfigManager getInstance(){
        if(instance==null){
            synchronized (AppConfigManager.class){
                if(instance==null){
                    instance=new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when context, its external cache dir or appConfig is null. Whether mkdirs
     * succeeds, fails or throws, a writer thread is still started. If the folder is missing, that
     * write fails and the error is only printed.
     */
    public void saveAppConfig(Context context, AppConfig appConfig){
        if(context!=null&&context.getExternalCacheDir()!=null&&appConfig!=null){
            String fileString = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
            String folderString = context.getExternalCacheDir().getAbsolutePath() + "/json/";
            try {
                File f = new File(folderString);
                if (!f.exists()) {
                    f.mkdirs();
                }
            }catch (Throwable e){
                try{
                e.printStackTrace();
                }catch (Throwable tt){
                    new ConfigWriteThread(fileString,new Gson().toJson(appConfig)).start();
                    throw tt;
                }
                new ConfigWriteThread(fileString,new Gson().toJson(appConfig)).start();
                return;
            }
            new ConfigWriteThread(fileString,new Gson().toJson(appConfig)).start();

        }
    }

    /**
     * Returns a new default AppConfig when context is null or has no external cache dir, the file
     * is missing or empty, or any read or parse error occurs.
     */
    public AppConfig loadAppConfig(Context context){
        if(context==null||context.getExternalCacheDir()==null){
            return new AppConfig();
        }
        String fileString = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
        // Lines are joined without their line breaks; JSON strings cannot hold raw line breaks, so
        // the parsed data stays the same.
        StringBuffer local_json = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(fileString);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                local_json.append(line);
            }
            fis.close();
            isr.close();
            br.close();
            String json_string=local_json.toString();
            // An empty file falls through to the default config at the end.
            if(!TextUtils.isEmpty(json_string)){
                Type type = new TypeToken<AppConfig>(){}.getType();
                return new Gson().fromJson(json_string,type);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return new AppConfig();
    }

    /**
     * Inner thread that writes one JSON text to one file. Being non-static, it holds a reference
     * to the manager that created it.
     */
    public class ConfigWriteThread extends Thread{

        public String outputFile;

        public String json;

        public ConfigWriteThread(String file,String json){
            this.outputFile=file;
            this.json=json;
        }

        @Override
        public void run() {
            super.run();
            // Null or empty JSON writes nothing, so an existing file stays as it was.
            if(TextUtils.isEmpty(json)){
                return;
            }
            // Saves write one at a time, so two quick saves cannot write the file at once.
            synchronized (AppConfigManager.class) {
                BufferedWriter bw=null;
                try {
                    File f = new File(outputFile);
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    // The false flag truncates the file, so each save replaces the whole file
                    // rather than appending to it.
                    bw = new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream(f,false)));
                    bw.write(json);

                }catch (Throwable e){
                    try {
                    e.printStackTrace();
                    }catch (Throwable tt){
                        if(bw!=null){
                            try {
                                bw.close();
                            }catch (Throwable ee){
                                ee.printStackTrace();
                            }
                        }
                        throw tt;
                    }
                    try {
                        if(bw!=null){
                            bw.close();
                        }
                    }catch (Throwable ee){
                    ee.printStackTrace();
                    }
                    return;
                }
                // The writer is closed on both the error and the normal paths. Closing is what
                // flushes the buffered text to the file, and a close failure is only printed.
                try {
                    if(bw!=null){
                        bw.close();
                    }
                }catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
