// Stands in for a library view's saved state that keeps one flag (the class is not public there).
package state;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.parcel.ParcelCreatorSwitch;

public class FlagHolder extends View.BaseSavedState {
    public static final Parcelable.Creator<FlagHolder> CREATOR = new ParcelCreatorSwitch(15);

    public boolean flag;

    public FlagHolder(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (flag ? 1 : 0));
    }
}
