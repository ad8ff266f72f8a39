// Stand-in for the common library's permission helper: the app supplies the builder of the dialogs
// that explain a permission request (no SDK code here asks it for one, so it is not kept).
package com.ss.android.common.util.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class PermissionHelper {
    public static void setBuilderFactory(BuilderFactory factory) {
    }

    public interface BuilderFactory {
        Builder createBuilder(Context context);
    }

    public abstract static class Builder {
        public abstract Builder setTitle(int titleId);

        public abstract Builder setMessage(CharSequence message);

        public abstract Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener);

        public abstract Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener);

        public abstract Dialog create();
    }
}
