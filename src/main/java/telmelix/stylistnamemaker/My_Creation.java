/*
 * Builds one map per file in the save folder, each holding the file's path under the key "image".
 * SimpleAdapter then binds that path string to the R.id.creation view of each grid cell, which
 * loads it into that image view as a URI.
 */
package telmelix.stylistnamemaker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Lists every image that the editor saved in its folder; none saved gives an empty list. */
public class My_Creation extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_creation);

        List<Map<String, String>> images = new ArrayList<>();
        // listFiles is null while nothing has been saved and the folder does not exist yet.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Utility.Edit_Folder_name).listFiles();
        if (saved != null) {
            for (File file : saved) {
                // listFiles promises no order, so the grid follows whatever order the file system
                // returns, and every file in the folder is listed, whatever its type.
                images.add(Collections.singletonMap("image", file.getPath()));
            }
        }
        GridView creations = findViewById(R.id.creations);
        creations.setAdapter(new SimpleAdapter(this, images, R.layout.creation_item,
                new String[]{"image"}, new int[]{R.id.creation}));
    }
}
