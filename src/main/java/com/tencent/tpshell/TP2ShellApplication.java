/*
 * When the application is created in the main process, it writes a four-byte checksum file and
 * then uses EasyJNI to call the static initEx method of the class named in className, passing the
 * app id and key. The file write comes before that call.
 */
package com.tencent.tpshell;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

public class TP2ShellApplication extends TPShellApplication {
    private final String className;
    private final int appId;
    private final String appKey;

    public TP2ShellApplication() {
        className = "com.tencent.tersafe2.TP2Sdk";
        appId = 2147475117;
        appKey = "APP_KEY_PLACE_HOLDER";
    }

    private void initTP2() {
        // Non-main processes skip both the file write and the initEx call.
        if(!isMainProcess()) return;
        writeTP2Info(TP2ShellApplication.this);
        EasyJNI.invokeStaticMethod(className, "initEx",
                new Class[] {int.class,String.class}, new Object[] {appId,appKey});
    }

    // Stores the little-endian CRC32 of the app id, key and marker in the files dir.
    private void writeTP2Info(Context context){
        File dir = getFilesDir();
        File file = new File(dir,"shell_tp2_info");
        // appId formats as decimal digits, and the three parts join with no separator.
        String info = String.format("%s%s%s",appId,appKey,"HAS_TP2_PLACE_HOLDER");
        CRC32 crc32 = new CRC32();
        crc32.update(info.getBytes());
        ByteBuffer b = ByteBuffer.allocate(4);
        b.order(ByteOrder.LITTLE_ENDIAN);
        // getValue returns the unsigned 32-bit checksum in a long, and the int cast keeps those 32
        // bits.
        b.putInt((int)crc32.getValue());
        FileOutputStream fos = null;
        try{
            fos = new FileOutputStream(file);
            fos.write(b.array());
            fos.flush();
            fos.close();
        }catch (Throwable t){
            // Write errors are only logged, so initEx is still called without the file.
            t.printStackTrace();
        }finally {
            if(fos!=null){
                try {
                    fos.close();
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initTP2();
    }
}
