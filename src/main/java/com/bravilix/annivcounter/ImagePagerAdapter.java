/*
 * Renders each Anniv as a full pager page and turns the visible page into a PNG image. Binding
 * hands the page's views to AnnivUtil.fillAnnivView and wires the save and share icons. Both icons
 * draw clAnnivViewer into a bitmap and write it as a new MediaStore image. Share then sends the
 * resulting content URI through a chooser.
 */
package com.bravilix.annivcounter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravilix.annivcounter.database.AnnivViewModel;
import com.bravilix.annivcounter.models.Anniv;
import com.bravilix.annivcounter.util.AnnivUtil;
import com.bravilix.annivcounter.util.FileUtil;

import java.io.OutputStream;
import java.util.List;

/**
 * One page per Anniv in listAnniv. The list is held by reference and getItemCount reads its size
 * live, so whoever changes the list must notify this adapter.
 */
public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImagePagerViewHolder> {

    /**
     * Used to inflate pages, read the folder_name string, reach the ContentResolver, show toasts
     * and start the share chooser.
     */
    private Context context;
    private List<Anniv> listAnniv;
    private AnnivViewModel annivViewModel;
    private View pbLoading;

    // Constructor
    public ImagePagerAdapter(Context context, List<Anniv> listAnniv, AnnivViewModel annivViewModel, View pbLoading) {
        this.context = context;
        this.listAnniv = listAnniv;
        this.annivViewModel = annivViewModel;
        this.pbLoading = pbLoading;
    }

    // ViewHolder class to hold the views
    public class ImagePagerViewHolder extends RecyclerView.ViewHolder {

        /**
         * The view drawn into the saved or shared image, so the picture holds exactly this view
         * and its children.
         */
        private View clAnnivViewer;
        private ImageView ivBackground;
        private TextView tvTitle, tvDate, tvYears, tvYearsLabel, tvDays, tvDaysLabel, tvRemaining, tvPast;
        private LinearLayout llRecurring;
        private ImageView ivEdit,ivDelete, ivSave, ivShare;

        public ImagePagerViewHolder(@NonNull View itemView) {
            super(itemView);
            clAnnivViewer = itemView.findViewById(R.id.clAnnivViewer);
            ivBackground = itemView.findViewById(R.id.ivBackground);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvYears = itemView.findViewById(R.id.tvYears);
            tvYearsLabel = itemView.findViewById(R.id.tvYearsLabel);
            tvDays = itemView.findViewById(R.id.tvDays);
            tvDaysLabel = itemView.findViewById(R.id.tvDaysLabel);
            tvRemaining = itemView.findViewById(R.id.tvRemaining);
            tvPast = itemView.findViewById(R.id.tvPast);
            llRecurring = itemView.findViewById(R.id.llRecurring);
            ivSave = itemView.findViewById(R.id.ivSave);
            ivShare = itemView.findViewById(R.id.ivShare);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

    // onCreateViewHolder: Inflate the layout and return a new ViewHolder
    @NonNull
    @Override
    public ImagePagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the page itself; the parent is still
        // passed so the layout's own layout params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_anniv_viewer, parent, false);
        return new ImagePagerViewHolder(view);
    }

    // onBindViewHolder: Bind data to the views
    @Override
    public void onBindViewHolder(@NonNull ImagePagerViewHolder holder, int position) {
        // RecyclerView supplies a position from 0 to getItemCount() - 1, which holds as long as
        // every change to listAnniv has been notified.
        Anniv anniv = listAnniv.get(position);

        // Fills the reused holder with this Anniv; the view model is passed along with the edit
        // and delete icons.
        AnnivUtil.fillAnnivView(context, anniv, holder.ivBackground,
                holder.tvTitle,
                holder.tvDate,
                holder.tvYears,
                holder.tvYearsLabel,
                holder.tvDays,
                holder.tvDaysLabel,
                holder.tvRemaining,
                holder.tvPast,
                holder.llRecurring,
                holder.ivEdit,
                holder.ivDelete, annivViewModel);

        // Listeners are set again on every bind because holders are reused across pages; each
        // captures this holder, so a click draws whatever the holder currently shows.
        holder.ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = captureLayoutAsBitmap(holder.clAnnivViewer);
                saveBitmapToFile(context, bitmap, null);
            }
        });
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = captureLayoutAsBitmap(holder.clAnnivViewer);
                Uri uri = saveBitmapToFile(context, bitmap, null);
                // A failed save has already shown its toast; there is nothing to share.
                if (uri != null) shareImageUri(context, uri);
            }
        });
    }

    /**
     * Receives the new image URI once the PNG has been written, before saveBitmapToFile returns
     * it.
     */
    public interface OnSaveCallback {
        void onSuccess(Uri uri);
    }

    /**
     * Draws the view at its current on-screen size into a new ARGB_8888 bitmap, which costs 4
     * bytes per pixel: a 1080 x 1920 page takes 1080 * 1920 * 4 = 8,294,400 bytes. The view must
     * already be laid out, since createBitmap rejects a zero width or height.
     */
    private Bitmap captureLayoutAsBitmap(View layout) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Creates a MediaStore image row, streams the bitmap into it as PNG and returns its content
     * URI. On any failure it shows a toast and returns null. A non-null callback runs only after a
     * successful write.
     */
    private Uri saveBitmapToFile(Context context, Bitmap bitmap, OnSaveCallback callback) {
        String filename = FileUtil.generateImageFileName();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH puts the file in a subfolder of the shared Pictures directory, named by
        // the folder_name string resource.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.folder_name));

        ContentResolver resolver = context.getContentResolver();
        // insert returns null when the provider refuses the row; that case skips writing and shows
        // a generic failure toast.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // openOutputStream may return null; throwing here sends that case into the catch
                // below, so the empty row is deleted.
                if (out == null) {
                    throw new Exception("OutputStream is null");
                }

                // Write the bitmap to the file
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                // PNG is lossless, so the quality value 100 given to compress is ignored; the
                // toast names only the generated filename, not the folder.
                Toast.makeText(context, "Image saved to gallery: " + filename, Toast.LENGTH_SHORT).show();

                if (callback != null) {
                    callback.onSuccess(uri);
                }

                return uri;
            } catch (Exception e) {
                // The row inserted above holds no image, so it is removed from the gallery.
                resolver.delete(uri, null, null);
                Toast.makeText(context, "Failed to save image: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the app picked in the chooser read this content URI; the
     * MIME type matches the PNG that saveBitmapToFile writes.
     */
    private void shareImageUri(Context context, Uri imageUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    // getItemCount: Return the total number of items
    @Override
    public int getItemCount() {
        return listAnniv.size();
    }
}
