package picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import pickertypes.ImageMediaType;

/**
 * Stands in for the activity library's photo-picker contract (PickVisualMedia): it asks for one
 * image (or any media) with GET_CONTENT and answers the picked Uri, or null when cancelled.
 */
public class PickMedia extends ActivityResultContract<PickMediaRequest, Uri> {
    @Override
    public Intent createIntent(Context context, PickMediaRequest input) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(input.mediaType == ImageMediaType.INSTANCE ? "image/*" : "*/*");
        return intent;
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
