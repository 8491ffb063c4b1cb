/*
 * Builds a feed post from typed text and an optional picked image. Adding a photo first checks the
 * write-storage permission and asks for it when missing; once it is granted, a chooser returns an
 * image that is previewed and whose Uri is kept. Posting makes a message key, saves the photo
 * under that key, records the message through ShowMessage and queues the upload with
 * AWSUploadIntentService. The screen then closes.
 */
package com.jalralor.showcase.showmessage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalralor.showcase.R;
import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.aws.AWSUploadIntentService;
import com.jalralor.showcase.storage.Folder;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.PermissionRequestCodes;
import com.jalralor.showcase.utility.UniqueKeyGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a feed message, with a photo when the user adds one (after the storage permission). The
 * message is stored at once and sent to the message API in the background; the photo is kept as
 * &lt;current show folder&gt;/&lt;message key&gt;.png, where AWSImageView looks for it.
 */
public class PostMessageFragment extends Fragment {

    /**
     * Request code that lets onActivityResult recognise this fragment's image pick.
     */
    private static final int PICK_PHOTO = 2;

    private EditText messageEditText;
    private ImageView photoImageView;
    /**
     * Set only once the picked Uri could be opened; if opening throws, the earlier choice (or
     * null) stays.
     */
    private Uri photo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_post_message, container, false);
        messageEditText = (EditText) rootView.findViewById(R.id.post_message_text);
        photoImageView = (ImageView) rootView.findViewById(R.id.post_message_photo);
        rootView.findViewById(R.id.post_message_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the permission is already granted, the picker opens at once; otherwise the
                // request goes through the activity, so the answer reaches the activity's
                // onRequestPermissionsResult, not this fragment.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    onWriteExternalStoragePermissionGranted(true);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PermissionRequestCodes.REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        rootView.findViewById(R.id.post_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        return rootView;
    }

    /**
     * Lets the user pick the photo once storage may be used.
     */
    public void onWriteExternalStoragePermissionGranted(boolean granted) {
        // A denial does nothing, and the user can still post text alone.
        if (granted) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(Intent.createChooser(pick, "Choose a photo"), PICK_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request with a content Uri updates the preview; anything else
        // is ignored and any earlier photo stays.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData())) {
                // Decoded only for the preview; the bytes that get posted are read again from the
                // Uri in post.
                photoImageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                photo = data.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void post() {
        String message = messageEditText.getText().toString().trim();
        // Text may be empty when a photo is attached, and the photo is optional when there is
        // text.
        if (TextUtils.isEmpty(message) && photo == null) {
            Toast.makeText(getActivity(), "Write a message or add a photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // One key names the stored message, the photo file and the upload URL, which ties the
        // three together.
        String messageKey = UniqueKeyGenerator.getUniqueKey();
        boolean isPhoto = photo != null;
        try {
            String imagePath = null;
            if (isPhoto) {
                // The copy runs before the message is stored, so a failed copy stores nothing and
                // shows the error dialog instead.
                File image = new File(Folder.getInstance(getActivity()).getCurrentShowFolder(), messageKey + ".png");
                try (InputStream inputStream = getActivity().getContentResolver().openInputStream(photo);
                     OutputStream outputStream = new FileOutputStream(image)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    // Copied in 8 KB chunks until read returns -1.
                    while ((count = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);
                    }
                }
                imagePath = image.getPath();
            }
            // Stored locally first, then queued for upload; imagePath stays null when there is no
            // photo.
            ShowMessage.addShowMessage(getActivity(), message, isPhoto, messageKey);
            AWSUploadIntentService.startAWSIntent(getActivity(), ShowMessage.ADD_MESSAGE,
                    AWS.addMessageURL(messageKey, KeyKeeper.getInstance(getActivity()).getUserKey(), KeyKeeper.getInstance(getActivity()).getShowKey()),
                    message, imagePath, isPhoto);
            // The screen closes only when both steps returned without throwing.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            ShowMessagesUtils.errorAlertDialog(getActivity(), "Error", "Unable to post the message");
        }
    }
}
