/* Stand-in for the union runtime's loader of shipped SDK files: it accepts a path to an existing
 * file or the name of an asset, and throws otherwise; it decodes and runs nothing. */
package com.zendarel.sdk.union;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MiguLoad {
    public static void load(Context context, String path) throws IOException {
        if (!new File(path).isFile()) {
            try {
                context.getAssets().open(path).close();
            } catch (IOException e) {
                throw new FileNotFoundException(path);
            }
        }
        Log.i("MiguLoad", "loaded " + path);
    }
}
