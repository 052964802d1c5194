package app.ads;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

/**
 * Dialog with a title, a message, a confirm target and a wobbling cancel icon. It is set
 * non-cancelable, so only those two targets close it.
 */
public class ConfirmDialog extends AlertDialog {

    private View iconView;
    private ObjectAnimator rotation;

    /**
     * Fraction of the full screen height applied in show(). It defaults to 0.60 unless
     * withHeightRatio changes it.
     */
    private float heightRatio =  0.60f;

    // Interface pour gérer les événements de confirmation et d'annulation
    public interface ConfirmDialogListener {
        void onConfirm();
        void onCancel();
    }

    private ConfirmDialogListener listener;
    private String title, message, confirmText;

    // Constructeur qui applique le style 'confirmDialogTheme' au dialogue
    public ConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(new ContextThemeWrapper(context, StyleIds.confirmDialogTheme)); // Appliquer le style ici
        this.listener = listener;
    }

    /**
     * Fields are stored here and only applied in onCreate and show(), so the setters must run
     * before show().
     */
    public static ConfirmDialog create(Context context, ConfirmDialogListener listener, String title, String message, String confirmText, float heightRatio) {
        return new ConfirmDialog(context, listener)
                .withTitle(title)
                .withMessage(message)
                .withConfirmText(confirmText)
                .withHeightRatio(heightRatio);
    }

    /**
     * iconView is null until onCreate runs, hence the check. Failures are swallowed so dismissing
     * still goes ahead.
     */
    private void stopAnimation() {

        if (iconView!=null) {
            try {
                iconView.clearAnimation();
                // The wobble is an ObjectAnimator, which clearAnimation does not stop.
                if (rotation != null) rotation.cancel();
            } catch (Exception e) {}
        }
    }
    // Méthodes de configuration du dialogue avec chaînage de méthodes
    public ConfirmDialog withMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog withConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialog withHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }

    public ConfirmDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, or they return null and setText throws.
        setContentView(LayoutIds.confirmDialog);  // Lier au layout

        // Configuration des vues du dialogue
        TextView titleView = findViewById(ViewIds.confirmTitle);
        titleView.setText(title);

        TextView messageView = findViewById(ViewIds.confirmMessage);
        messageView.setText(message);

        TextView confirmButton = findViewById(ViewIds.confirmText);
        confirmButton.setText(confirmText);

        // Gère le clic de confirmation
        final ConfirmDialog dialog = this;
        // The dialog is dismissed before the listener runs, so the callback sees it already
        // closed. A null listener is allowed.
        findViewById(ViewIds.confirmClose).setOnClickListener(v -> {
            stopAnimation();
            dialog.dismiss();
            if (listener != null) listener.onConfirm();
        });

        // Gère le clic d'annulation (l'icône)
        iconView = findViewById(ViewIds.confirmIcon);
        iconView.setOnClickListener(v -> {
            stopAnimation();
            dialog.dismiss();
            if (listener != null) listener.onCancel();
        });


        // Animation de rotation pour l'icône
        rotation = ObjectAnimator.ofFloat(iconView, "rotation", 0f, -15f, 15f, -10f, 10f, -5f, 5f, 0f);
        // Each pass lasts 900 ms. Two repeats make three passes, about 2.7 s in all.
        rotation.setDuration(900);  // Ajuste la durée ici
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotation.setRepeatCount(2);  // Répétition de l'animation
        rotation.start();

        // Empêcher la fermeture accidentelle
        setCancelable(false);
    }

    @Override
    public void show() {
        // super.show() runs onCreate first, so the window and its attributes exist before they are
        // changed below.
        super.show();  // Appeler le show() de la classe parente

        if (getWindow() != null) {
            // Fond transparent pour la fenêtre
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Calculer la hauteur souhaitée (fraction de la hauteur de l'écran)
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // getRealMetrics includes the system bars, so the ratio applies to the full physical
            // height.
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

            int screenHeight = displayMetrics.heightPixels;
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copying the current attributes keeps everything else and changes only the height.
            layoutParams.copyFrom(getWindow().getAttributes());

            // For example, 2400 px times 0.60 gives 1440 px. The int cast truncates any fraction.
            layoutParams.height = (int) (screenHeight * this.heightRatio);  // heightRatio de la hauteur de l'écran
            getWindow().setAttributes(layoutParams);
        }
    }
}
