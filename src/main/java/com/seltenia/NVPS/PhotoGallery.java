/*
 * Lists the gallery folders through the shared list screen. A tap passes the tapped row's folder
 * id to DetailsGallery as "folderid".
 */
package com.seltenia.NVPS;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/** The school's gallery folders; a tap opens the folder's photos in DetailsGallery. */
public class PhotoGallery extends ListScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null entries skip cells 2 to 4, so the folder name is the heading and the folder id
        // lands in cell 5.
        showList("galfolder", "FolderName", null, null, null, "FolderID");
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhotoGallery.this, DetailsGallery.class);
                // Tapping the "No Records." placeholder passes an empty folder id.
                intent.putExtra("folderid", productList.get(position).getCell5());
                startActivity(intent);
            }
        });
    }
}
