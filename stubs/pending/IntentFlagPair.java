// Stands in for a library's parcelable pair of a PendingIntent and a flag (not identified; not
// served). It is a PendingIntentHolder, so it fits the arrays its creator makes.
package pending;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreatorSwitch;

public class IntentFlagPair extends PendingIntentHolder implements Parcelable {
    public static final Parcelable.Creator<IntentFlagPair> CREATOR = new ParcelCreatorSwitch(16);

    public final boolean flag;

    public IntentFlagPair(PendingIntent pendingIntent, boolean flag) {
        super(pendingIntent);
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pendingIntent, flags);
        dest.writeInt(flag ? 1 : 0);
    }
}
