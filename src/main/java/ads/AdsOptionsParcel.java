/*
 * An immutable parcelable that holds a manual-impressions flag and a raw binder, and writes them
 * as two numbered fields inside a header. The binder is kept raw and is wrapped only when
 * getAdsBinder asks for it.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.lw;
import com.google.android.gms.internal.ads.mw;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class AdsOptionsParcel extends ParcelableBase {
    public static final Parcelable.Creator<AdsOptionsParcel> CREATOR = new AdsOptionsParcelCreator();
    private final boolean manualImpressionsEnabled;
    private final IBinder adsBinder;

    AdsOptionsParcel(boolean manualImpressionsEnabled, IBinder adsBinder) {
        this.manualImpressionsEnabled = manualImpressionsEnabled;
        this.adsBinder = adsBinder;
    }

    public boolean isManualImpressionsEnabled() {
        return manualImpressionsEnabled;
    }

    /**
     * The stored binder goes through lw.u5 again on every call, and nothing is cached; a null
     * binder returns null without that call.
     */
    public final mw getAdsBinder() {
        IBinder binder = adsBinder;
        if (binder == null) {
            return null;
        }
        return lw.u5(binder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns the start position, and finishHeader needs that position to close
        // the header after both fields are written.
        int beginningPosition = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, isManualImpressionsEnabled());
        ParcelWriter.writeBinder(parcel, 2, adsBinder, false);
        ParcelWriter.finishHeader(parcel, beginningPosition);
    }
}
