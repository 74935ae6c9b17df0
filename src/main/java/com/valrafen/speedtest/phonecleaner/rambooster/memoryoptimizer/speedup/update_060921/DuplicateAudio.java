/*
 * Lists the audio files the media store returns, ordered by its DATE_TAKEN column descending, and
 * lets the user delete the entries marked selected. onCreate starts AudioLoadTask, which shows a
 * loading dialog and fills audioFiles from the cursor in the background. It then shows either the
 * list through MediaFileAdapter or the empty text with "0 MB". The delete panel gathers the paths
 * whose selected flag is 1 into selectedPaths and asks for confirmation. On yes, it shows a
 * progress popup and posts a DeleteAudioRunnable after 400 ms. deleteFile removes one file and
 * asks the media scanner to rescan its path.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.DialogHelper;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.MainActivity;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DuplicateAudio extends AppCompatActivity {

    /**
     * Filled by loadAudioFiles on the background thread and read by the UI after onPostExecute;
     * each entry's selected flag, 0 or 1, decides whether it is deleted.
     */
    public ArrayList<MediaFile> audioFiles;
    /**
     * Reset to 0 on each confirmed delete, before the runnable is posted.
     */
    public int deletedCount = 0;
    public TextView emptyView;
    public AdView adView;
    /**
     * Rebuilt on every delete tap from the current selections, so no choice from an earlier tap
     * carries over.
     */
    public ArrayList<String> selectedPaths;

    /**
     * Total-size label; it is handed to MediaFileAdapter and set to "0 MB" when nothing loads.
     */
    public TextView sizeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_audio);

        audioFiles = new ArrayList<>();
        emptyView = findViewById(R.id.textView67);
        emptyView.setVisibility(View.GONE);

        selectedPaths = new ArrayList<>();

        sizeText = findViewById(R.id.textView65);

        RelativeLayout layout_detele = findViewById(R.id.re_deltete);

        layout_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two cases give the same toast: nothing was loaded, or nothing is marked.
                if (audioFiles.size() > 0) {
                    if (selectedPaths.size() > 0) {
                        selectedPaths.clear();
                    }
                    for (int i = 0; i < audioFiles.size(); i++) {

                        // 1 marks an entry as chosen; loading sets every entry to 0.
                        if (audioFiles.get(i).selected == 1) {
                            selectedPaths.add(audioFiles.get(i).path);
                        }

                    }

                    if (selectedPaths.size() > 0) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(DuplicateAudio.this);
                        builder.setTitle("Do you want to delete the file ?");
                        builder.setMessage("Deleted files cannot be recovered");

                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                deletedCount = 0;


                                final AlertDialog.Builder builder1 = new AlertDialog.Builder(DuplicateAudio.this);

                                LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View DialogView = factory.inflate(R.layout.popup_deletefile, null);
                                builder1.setView(DialogView);
                                builder1.create();

                                final AlertDialog alertDialog = builder1.show();
                                // The popup cannot be closed by touching outside it; the
                                // transparent window lets the inflated layout's own background
                                // show.
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                                alertDialog.setCanceledOnTouchOutside(false);
                                final TextView deleteText = (TextView) DialogView.findViewById(R.id.textView34);
                                final Handler handler = new Handler();

                                // Deletion starts 400 ms after the popup appears; the runnable
                                // receives this activity, the popup's text view, the handler and
                                // the popup itself.
                                handler.postDelayed(new DeleteAudioRunnable(DuplicateAudio.this, deleteText, handler, alertDialog), 400);

                                // Closes only the confirmation dialog; the progress popup stays
                                // up.
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog1 = builder.create();
                        alertDialog1.show();
// showing the dialog


                    } else {
                        Toast.makeText(DuplicateAudio.this, "No files to delete", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(DuplicateAudio.this, "No files to delete", Toast.LENGTH_SHORT).show();

                }


            }
        });


        View img_return = findViewById(R.id.imageView18);

        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuplicateAudio.this.navigateToMain();
            }
        });

        // Loading runs off the UI thread; the list and empty text are set only in onPostExecute.
        AudioLoadTask loadTask = new AudioLoadTask();

        loadTask.execute();

        adView = new AdView(this);
        // Banner width in dp
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout layout = findViewById(R.id.re_ads);
                if (layout != null) {
                    layout.removeAllViews();
                    layout.addView(adView);
                }
            }
        });
    }

    public class AudioLoadTask extends AsyncTask<Void, Void, Void> {

        public AlertDialog progressDialog = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Dismissed in onPostExecute whatever the load result.
            progressDialog = DialogHelper.showLoadingDialog(DuplicateAudio.this);

        }

        @Override
        public Void doInBackground(Void... voids) {

            loadAudioFiles();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

            progressDialog.dismiss();

            // An empty result, including one from a failed query, shows the empty text and "0 MB"
            // instead of a list.
            if (audioFiles != null && audioFiles.size() > 0) {

                showList();
                emptyView.setVisibility(View.GONE);
            } else {
                sizeText.setText("0 MB");
                emptyView.setVisibility(View.VISIBLE);

            }

            super.onPostExecute(aVoid);
        }
    }

    public void loadAudioFiles() {

        // Clearing first keeps a repeated load from duplicating entries.
        if (audioFiles.size() > 0) {
            audioFiles.clear();
        }
        // try-with-resources closes the cursor. A null cursor or any error mid-loop is swallowed
        // by the catch, leaving the list with whatever was added before it.
        try (Cursor imageCursor = queryFiles()) {

            while (imageCursor.moveToNext()) {

                MediaFile audioFile = new MediaFile();

                // Only the path comes from the cursor; size, name and date are read from the file
                // on disk.
                String path = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));

                File file = new File(path);
                // File.length() gives 0 for a path that no longer exists, and lastModified() then
                // also gives 0, which formats as the epoch in the local time zone.
                long imageFileSize = file.length();

                Date lastModDate = new Date(file.lastModified());

                // HH is the 24-hour clock, so 14:05 formats as 14:05.
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                String date = formatter.format(lastModDate);

                audioFile.path = path;
                audioFile.selected = 0;
                audioFile.thumbnail = null;
                audioFile.name = file.getName();
                audioFile.size = imageFileSize;
                // Locale-aware readable size built from the byte count.
                audioFile.formattedSize = Formatter.formatFileSize(this, imageFileSize);
                audioFile.date = date;

                audioFiles.add(audioFile);

            }

        } catch (Exception e) {


        }


    }

    /** The files this screen lists; only their path column (DATA) is read. */
    public Cursor queryFiles() {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // DESC puts the largest DATE_TAKEN value first.
        String sortOrder = MediaStore.Audio.Media.DATE_TAKEN + " " + "DESC";
        String[] projection = {MediaStore.Audio.AudioColumns.DATA};
        // No selection or arguments, so every audio row on external storage is returned.
        return getContentResolver().query(uri, projection, null, null, sortOrder);
    }

    public void navigateToMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }


    /**
     * Acts only if the file exists. The scan broadcast is sent whether or not delete() succeeded,
     * and asks the media scanner to update its entry for that path. Exceptions are swallowed.
     */
    public void deleteFile(File file) {

        try {

            if (file.exists()) {
                file.delete();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }


        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        // Back leads to MainActivity instead of the default finish.
        DuplicateAudio.this.navigateToMain();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called on the UI thread after loading; MediaFileAdapter works on the same audioFiles list
     * and receives the size label.
     */
    public final void showList() {

        ArrayAdapter<MediaFile> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.activity_list_item, audioFiles);

        ListView listview = (ListView) findViewById(R.id.listview);

        listview.setAdapter(adapter);


// Assign adapter to ListView
        MediaFileAdapter adapter1 = new MediaFileAdapter(getApplicationContext(), audioFiles, sizeText);
        // This adapter is the one left on the list, so its rows are what the user sees.
        listview.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();

    }
}
