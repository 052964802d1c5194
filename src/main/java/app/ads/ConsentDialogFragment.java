/*
 * Shows a dialog fragment with the user's current ad consent state, app version, privacy and
 * disclaimer texts, and buttons to mail or share. The caller builds it with newInstance, which
 * stores a ConsentConfig Parcelable in the arguments. onCreate reads that config back, and it must
 * be present before onCreateView, because buildView and textIdAt read it. Each visible string
 * comes from one row of textIds chosen by the config's consent type. The consent section's button
 * hands off to ConsentButtonListener, which uses the package-visible consentContainer and confirm
 * indexes. One shared clickListener handles the other buttons by view id.
 */
package app.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import consent.ConsentInfo;
import consent.ConsentManager;
import consent.ConsentState;
import consent.ConsentType;
import mail.MailIntents;
import ads.util.AdHelper;

public class ConsentDialogFragment extends AppCompatDialogFragment
{
	/**
	 * Argument key under which newInstanceWithArgs stores the config and onCreate reads it back.
	 */
	private static String argConfigKey = "ARG_CONFIG";
	/**
	 * Column indexes into each row of textIds; all rows must keep this column order.
	 */
	private static final int versionFormatIndex = 0;
	private static final int consentGivenTextIndex = 1;
	private static final int consentGivenTitleIndex = 2;
	private static final int consentMissingTitleIndex = 3;
	private static final int consentDateFormatIndex = 4;
	private static final int consentMissingTextIndex = 5;
	private static final int consentGivenButtonIndex = 6;
	private static final int consentMissingButtonIndex = 7;
	private static final int privacyFormatIndex = 8;
	private static final int disclaimerFormatIndex = 9;
	/**
	 * Package-visible so ConsentButtonListener can fetch the confirmation texts for the same
	 * consent type.
	 */
	static final int confirmTitleIndex = 10;
	static final int confirmMessageIndex = 11;
	static final int confirmPositiveIndex = 12;
	static final int confirmNegativeIndex = 13;
	// String resource ids: one row per consent type (row = type value - 1), one column per text index.
	private static final int[][] textIds =
		{
			{
				StringIds.versionFormatType1,
				StringIds.consentGivenTextType1,
				StringIds.consentGivenTitleType1,
				StringIds.consentMissingTitleType1,
				StringIds.consentDateFormatType1,
				StringIds.consentMissingTextType1,
				StringIds.consentGivenButtonType1,
				StringIds.consentMissingButtonType1,
				StringIds.privacyFormatType1,
				StringIds.disclaimerFormatType1,
				StringIds.confirmTitleType1,
				StringIds.confirmMessageType1,
				StringIds.confirmPositiveType1,
				StringIds.confirmNegativeType1,
			},
			{
				StringIds.versionFormatType2,
				StringIds.consentGivenTextType2,
				StringIds.consentGivenTitleType2,
				StringIds.consentMissingTitleType2,
				StringIds.consentDateFormatType2,
				StringIds.consentMissingTextType2,
				StringIds.consentGivenButtonType2,
				StringIds.consentMissingButtonType2,
				StringIds.privacyFormatType2,
				StringIds.disclaimerFormatType2,
				StringIds.confirmTitleType2,
				StringIds.confirmMessageType2,
				StringIds.confirmPositiveType2,
				StringIds.confirmNegativeType2,
			},
			{
				StringIds.versionFormatType3,
				StringIds.consentGivenTextType3,
				StringIds.consentGivenTitleType3,
				StringIds.consentMissingTitleType3,
				StringIds.consentDateFormatType3,
				StringIds.consentMissingTextType3,
				StringIds.consentGivenButtonType3,
				StringIds.consentMissingButtonType3,
				StringIds.privacyFormatType3,
				StringIds.disclaimerFormatType3,
				StringIds.confirmTitleType3,
				StringIds.confirmMessageType3,
				StringIds.confirmPositiveType3,
				StringIds.confirmNegativeType3,
			},
			{
				StringIds.versionFormatType4,
				StringIds.consentGivenTextType4,
				StringIds.consentGivenTitleType4,
				StringIds.consentMissingTitleType4,
				StringIds.consentDateFormatType4,
				StringIds.consentMissingTextType4,
				StringIds.consentGivenButtonType4,
				StringIds.consentMissingButtonType4,
				StringIds.privacyFormatType4,
				StringIds.disclaimerFormatType4,
				StringIds.confirmTitleType4,
				StringIds.confirmMessageType4,
				StringIds.confirmPositiveType4,
				StringIds.confirmNegativeType4,
			},
			{
				StringIds.versionFormatType5,
				StringIds.consentGivenTextType5,
				StringIds.consentGivenTitleType5,
				StringIds.consentMissingTitleType5,
				StringIds.consentDateFormatType5,
				StringIds.consentMissingTextType5,
				StringIds.consentGivenButtonType5,
				StringIds.consentMissingButtonType5,
				StringIds.privacyFormatType5,
				StringIds.disclaimerFormatType5,
				StringIds.confirmTitleType5,
				StringIds.confirmMessageType5,
				StringIds.confirmPositiveType5,
				StringIds.confirmNegativeType5,
			},
			{
				StringIds.versionFormatType6,
				StringIds.consentGivenTextType6,
				StringIds.consentGivenTitleType6,
				StringIds.consentMissingTitleType6,
				StringIds.consentDateFormatType6,
				StringIds.consentMissingTextType6,
				StringIds.consentGivenButtonType6,
				StringIds.consentMissingButtonType6,
				StringIds.privacyFormatType6,
				StringIds.disclaimerFormatType6,
				StringIds.confirmTitleType6,
				StringIds.confirmMessageType6,
				StringIds.confirmPositiveType6,
				StringIds.confirmNegativeType6,
			},
			{
				StringIds.versionFormatType7,
				StringIds.consentGivenTextType7,
				StringIds.consentGivenTitleType7,
				StringIds.consentMissingTitleType7,
				StringIds.consentDateFormatType7,
				StringIds.consentMissingTextType7,
				StringIds.consentGivenButtonType7,
				StringIds.consentMissingButtonType7,
				StringIds.privacyFormatType7,
				StringIds.disclaimerFormatType7,
				StringIds.confirmTitleType7,
				StringIds.confirmMessageType7,
				StringIds.confirmPositiveType7,
				StringIds.confirmNegativeType7,
			},
			{
				StringIds.versionFormatType8,
				StringIds.consentGivenTextType8,
				StringIds.consentGivenTitleType8,
				StringIds.consentMissingTitleType8,
				StringIds.consentDateFormatType8,
				StringIds.consentMissingTextType8,
				StringIds.consentGivenButtonType8,
				StringIds.consentMissingButtonType8,
				StringIds.privacyFormatType8,
				StringIds.disclaimerFormatType8,
				StringIds.confirmTitleType8,
				StringIds.confirmMessageType8,
				StringIds.confirmPositiveType8,
				StringIds.confirmNegativeType8,
			},
			{
				StringIds.versionFormatType9,
				StringIds.consentGivenTextType9,
				StringIds.consentGivenTitleType9,
				StringIds.consentMissingTitleType9,
				StringIds.consentDateFormatType9,
				StringIds.consentMissingTextType9,
				StringIds.consentGivenButtonType9,
				StringIds.consentMissingButtonType9,
				StringIds.privacyFormatType9,
				StringIds.disclaimerFormatType9,
				StringIds.confirmTitleType9,
				StringIds.confirmMessageType9,
				StringIds.confirmPositiveType9,
				StringIds.confirmNegativeType9,
			},
		};

	/**
	 * Null until onCreate has read it; textIdAt, buildView and clickListener all dereference it.
	 */
	private ConsentConfig config;
	/**
	 * Set by buildView; ConsentButtonListener hides it after the consent is withdrawn.
	 */
	ViewGroup consentContainer;

	/**
	 * Inflates without attaching (attachToRoot false), because onCreateView returns the view and
	 * the framework attaches it. In landscape the content layout is moved to the top and centered
	 * horizontally; the cast requires its parent to be a FrameLayout.
	 */
	private View buildView(LayoutInflater layoutInflater, ViewGroup parent)
	{
		View rootView = layoutInflater.inflate( LayoutIds.consentDialog, parent, false );
		if( ConsentDialogFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			LinearLayout linearLayout = rootView.findViewById( ViewIds.contentLayout );
			FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams)linearLayout.getLayoutParams();
			linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			linearLayout.setLayoutParams( linearLayoutParams );
		}
		// Both buttons share clickListener, which tells them apart by view id.
		rootView.findViewById( ViewIds.emailButton ).setOnClickListener( clickListener );
		rootView.findViewById( ViewIds.sendTextButton ).setOnClickListener( clickListener );

		consentContainer = rootView.findViewById( ViewIds.consentContainer );
		// The consent section is shown only for a known, non-automatic state; a null info, UNKNOWN
		// and AUTOMATIC_PERSONAL_CONSENT all hide it.
		ConsentInfo consentInfo = ConsentManager.getInstance().getConsentInfo();
		if( consentInfo == null || consentInfo.getState() == ConsentState.UNKNOWN )
		{
			consentContainer.setVisibility( View.GONE );
		}
		else if( consentInfo.getState() == ConsentState.AUTOMATIC_PERSONAL_CONSENT )
		{
			consentContainer.setVisibility( View.GONE );
		}
		else
		{
			TextView consentTitle = rootView.findViewById( ViewIds.consentTitle );
			TextView consentTimestampLabel = rootView.findViewById( ViewIds.consentTimestamp );
			Button consentButton = rootView.findViewById( ViewIds.consentButton );

			// isPersonalizedAllowed picks the given or missing title; the same test picks the
			// branch below.
			consentTitle.setText( rootView.getContext().getString( consentInfo.getState().isPersonalizedAllowed() ? textIdAt( consentGivenTitleIndex ) : textIdAt( consentMissingTitleIndex ) ) );

			if( consentInfo.getState().isPersonalizedAllowed() )
			{
				TextView consentText = rootView.findViewById( ViewIds.consentText );
				consentText.setText( rootView.getContext().getString( textIdAt( consentGivenTextIndex ) ) );

				// The timestamp is taken as milliseconds since the epoch and formatted with the
				// per-type pattern string, in the default locale.
				Date consentDate = new Date( consentInfo.getTimestamp() );
				consentTimestampLabel.setText( new SimpleDateFormat( rootView.getContext().getString( textIdAt( consentDateFormatIndex ) ) ).format( consentDate ) );
				consentButton.setText( rootView.getContext().getString( textIdAt( consentGivenButtonIndex ) ) );
			}
			else
			{
				// In this branch the text view gets the missing-title string, the title view is
				// hidden, and the timestamp label holds the missing text instead of a date.
				TextView nonConsentText = rootView.findViewById( ViewIds.consentText );
				nonConsentText.setText( rootView.getContext().getString( textIdAt( consentMissingTitleIndex ) ) );

				consentTitle.setVisibility( View.GONE );

				consentTimestampLabel.setText( rootView.getContext().getString( textIdAt( consentMissingTextIndex ) ) );
				consentButton.setText( rootView.getContext().getString( textIdAt( consentMissingButtonIndex ) ) );
			}
			// The listener keeps a reference to this fragment so it can read its texts and
			// container later.
			consentButton.setOnClickListener( new ConsentButtonListener( this ) );
		}

		TextView information = rootView.findViewById( ViewIds.infoText );
		// When shown, htmlText is parsed as HTML, and a tap on the view goes to clickListener;
		// unless its id matches one of the checked ids, that tap reaches the final branch.
		if( !config.showHtmlText )
		{
			information.setVisibility( View.GONE );
		}
		else
		{
			information.setText( Html.fromHtml( config.htmlText ), TextView.BufferType.SPANNABLE );
			information.setOnClickListener( clickListener );
		}

		TextView version = rootView.findViewById( ViewIds.versionText );
		// The per-type version string is a format whose argument is the version name from
		// AdHelper.
		version.setText( rootView.getContext().getString( textIdAt( versionFormatIndex ), AdHelper.getVersionName( rootView.getContext() ) ) );

		// These two strings are inserted as format arguments into the per-type privacy and
		// disclaimer texts, which are then parsed as HTML; LinkMovementMethod makes their links
		// tappable.
		String dataProtectionDeclarationText = rootView.getContext().getString( StringIds.dataProtectionDeclaration );
		String versionFeedbackText = rootView.getContext().getString( StringIds.versionFeedback );

		TextView dataProtection = rootView.findViewById( ViewIds.privacyText );
		dataProtection.setText( Html.fromHtml( rootView.getContext().getString( textIdAt( privacyFormatIndex ), dataProtectionDeclarationText ) ) );
		dataProtection.setMovementMethod( LinkMovementMethod.getInstance() );

		TextView disclaimer = rootView.findViewById( ViewIds.disclaimerText );
		disclaimer.setText( Html.fromHtml( rootView.getContext().getString( textIdAt( disclaimerFormatIndex ), versionFeedbackText ) ) );
		disclaimer.setMovementMethod( LinkMovementMethod.getInstance() );

		return rootView;
	}

	public static ConsentDialogFragment newInstance(final ConsentConfig config)
	{
		return newInstanceWithArgs(config, true);
	}

	/**
	 * The config travels as a Parcelable in the arguments, so it is written out and restored with
	 * the fragment; onCreate reads it under argConfigKey.
	 */
	public static ConsentDialogFragment newInstanceWithArgs(final ConsentConfig config, final boolean removeOnPause)
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable( argConfigKey, config );
		ConsentDialogFragment fragment = new ConsentDialogFragment();
		fragment.setArguments( bundle );
		return fragment;
	}

	/**
	 * config must be set, consentType.value must be 1 to 9, and index must be 0 to 13. For
	 * example, value 1 with index 4 reads row 0, column 4, the date format for type 1.
	 */
	final int textIdAt(int index)
	{
		return textIds[config.consentType.value - 1][index];
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState)
	{
		// A plain AppCompatDialog with the fragment's theme; DialogFragment sets the view from
		// onCreateView as its content.
		return new AppCompatDialog( getContext(), getTheme() );
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState)
	{
		super.onActivityCreated( savedInstanceState );
		// Lets Back and a touch outside close the dialog.
		setCancelable( true );
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		// Requires arguments set by newInstanceWithArgs; without them getArguments returns null
		// and this line throws.
		Bundle bundle = getArguments();
		// Giving the Bundle this class loader lets it rebuild ConsentConfig through its CREATOR.
		ClassLoader classLoader = ConsentConfig.class.getClassLoader();
		bundle.setClassLoader( classLoader );
		this.config = bundle.getParcelable( argConfigKey );
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle)
	{
		View dialogView = buildView( layoutInflater, viewGroup );
		// Asks for a dialog without a title bar, keeping the current theme.
		setStyle( AppCompatDialogFragment.STYLE_NO_TITLE, getTheme() );
		return dialogView;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle bundle)
	{
		// Adds nothing, since the config already lives in the arguments, which the framework keeps
		// across recreation.
		super.onSaveInstanceState( bundle );
	}

	/**
	 * Handles the link, email, send-text and info views by id, checked in that order. Only the
	 * email and send-text branches catch a failing startActivity. The final branch covers every
	 * other id and opens linkUrl only when showLink is set.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if( view.getId() == ViewIds.linkButton || view.getId() == ViewIds.linkText )
			{
				String uri = "";

				// ACTION_VIEW on a parsed URI lets the system pick an app for it.
				Intent browserIntent = new Intent( Intent.ACTION_VIEW );
				browserIntent.setData( Uri.parse( uri ) );
				startActivity( browserIntent );
			}
			else if( view.getId() == ViewIds.emailButton )
			{
				// The mail intent gets the configured address and, as its second argument, the app
				// name and version from AdHelper; a chooser lets the user pick the mail app.
				Intent emailIntent = MailIntents.createMailIntent( ConsentDialogFragment.this.config.emailAddress, AdHelper.getAppNameAndVersion( view.getContext() ) );
				try
				{
					startActivity( Intent.createChooser( emailIntent, "E-Mail..." ) );
				}
				catch( Exception e )
				{
					// no app can handle the intent; ignored
				}
			}
			else if( view.getId() == ViewIds.sendTextButton )
			{
				// Name and version are joined with two spaces; for example appName "Foo" and
				// appVersion "1.2" give "Foo  1.2".
				Intent textIntent = MailIntents.createTextIntent( ConsentDialogFragment.this.config.appName + "  " + ConsentDialogFragment.this.config.appVersion );
				try
				{
					startActivity( textIntent );
				}
				catch( Exception e )
				{
					// no app can handle the intent; ignored
				}
			}
			else
			{
				// With showLink false, taps on the info text and other unmatched views do nothing.
				if( !ConsentDialogFragment.this.config.showLink )
					return;
				Intent browserIntent = new Intent( Intent.ACTION_VIEW );
				browserIntent.setData( Uri.parse( ConsentDialogFragment.this.config.linkUrl ) );
				startActivity( browserIntent );
			}
		} // onClick
	};

	/**
	 * Keeps its texts and listener in plain fields, not in arguments, so only an instance built
	 * with the five-argument constructor can act on the positive button.
	 */
	public static class ConfirmDialogFragment extends DialogFragment
	{
		String title;
		String message;
		String positiveLabel;
		String negativeLabel;
		private DialogInterface.OnClickListener positiveListener;

		/**
		 * Used when the fragment is recreated. The listener does not come back with it, so the
		 * restored copy closes itself, and the user asks again.
		 */
		public ConfirmDialogFragment()
		{
		}

		@Override
		public void onCreate(@Nullable final Bundle savedInstanceState)
		{
			super.onCreate( savedInstanceState );
			if( positiveListener == null )
				dismiss();
		}

		/**
		 * The listener runs when the positive button is pressed; the four strings are shown as
		 * given.
		 */
		public ConfirmDialogFragment(final String title, final String message, final String positiveLabel, final String negativeLabel, final DialogInterface.OnClickListener listener)
		{
			this.title = title;
			this.message = message;
			this.positiveLabel = positiveLabel;
			this.negativeLabel = negativeLabel;
			this.positiveListener = listener;
		}

		@NonNull
		@Override
		public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState)
		{
			// The positive button forwards to the stored listener with the dialog and button id;
			// the negative button has no listener, so pressing it only closes the dialog.
			return new AlertDialog.Builder( requireActivity() )
				.setTitle( title )
				.setMessage( message )
				.setPositiveButton( positiveLabel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						positiveListener.onClick( dialog, which );
					}
				} )
				.setNegativeButton( negativeLabel, null )
				.create();
		}
	}

	/**
	 * Settings for one dialog, passed through the arguments as a Parcelable. writeToParcel and the
	 * Parcel constructor must handle the fields in the same order and with the same types, or
	 * reading shifts every later field.
	 */
	public static class ConsentConfig implements Parcelable
	{
		/**
		 * Its value, 1 to 9, picks the row of textIds; it is package-visible for textIdAt.
		 */
		ConsentType consentType;
		private String linkUrl;
		private boolean showLink;
		private String htmlText;
		private boolean showHtmlText;
		private String emailAddress;
		private String appName;
		private String appVersion;

		public ConsentConfig(ConsentType consentType, String htmlText, boolean showHtmlText, String linkUrl, boolean showLink, String emailAddress, String appName, String appVersion)
		{
			super();
			this.consentType = consentType;
			this.htmlText = htmlText;
			this.showHtmlText = showHtmlText;
			this.linkUrl = linkUrl;
			this.showLink = showLink;
			this.emailAddress = emailAddress;
			this.appName = appName;
			this.appVersion = appVersion;
		}

		// Parcelable

		public static final Parcelable.Creator CREATOR =
			new Parcelable.Creator()
			{
				// Bundle.getParcelable finds this creator through the CREATOR field to rebuild the
				// config from a parcel.
				@Override
				public ConsentConfig createFromParcel(Parcel in)
				{
					return new ConsentConfig( in );
				}

				@Override
				public ConsentConfig[] newArray(int size)
				{
					return new ConsentConfig[size];
				}
			};

		@Override
		public int describeContents()
		{
			// The parcel holds no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			// The consent type is written as its int value and rebuilt with ConsentType.fromValue;
			// a null consentType throws here. Booleans go out as one byte, 1 or 0.
			out.writeInt( this.consentType.value );
			out.writeString( this.htmlText );
			out.writeByte( (byte)(this.showHtmlText ? 1 : 0) );
			out.writeString( this.linkUrl );
			out.writeByte( (byte)(this.showLink ? 1 : 0) );
			out.writeString( this.emailAddress );
			out.writeString( this.appName );
			out.writeString( this.appVersion );
		}

		public ConsentConfig(Parcel in)
		{
			super();
			// Reads in exactly the write order; a boolean is true only when its byte is 1.
			this.consentType = ConsentType.fromValue( in.readInt() );
			this.htmlText = in.readString();
			this.showHtmlText = in.readByte() == 1;
			this.linkUrl = in.readString();
			this.showLink = in.readByte() == 1;
			this.emailAddress = in.readString();
			this.appName = in.readString();
			this.appVersion = in.readString();
		}
	}
}
