package app.ads;

import android.view.View;

// Asks for confirmation before withdrawing the consent.
class ConsentButtonListener implements View.OnClickListener
{
	final ConsentDialogFragment owner;

	ConsentButtonListener(ConsentDialogFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		// Indexes 10 to 13 are the confirmation title, message, positive and negative columns of
		// the owner's text table.
		ConsentDialogFragment.ConfirmDialogFragment dialogFragment =
			new ConsentDialogFragment.ConfirmDialogFragment
			(
				owner.requireActivity().getString( owner.textIdAt( 10 ) ),
				owner.requireActivity().getString( owner.textIdAt( 11 ) ),
				owner.requireActivity().getString( owner.textIdAt( 12 ) ),
				owner.requireActivity().getString( owner.textIdAt( 13 ) ),
				( dialog, which) ->
				{
					// On confirmation the consent section is hidden, then consent is withdrawn and
					// the dialog closes.
					owner.consentContainer.setVisibility( View.GONE );
					BaseApplication.getInstance().withdrawConsent();
					dialog.dismiss();
				}
			);
		dialogFragment.show( owner.getActivity().getSupportFragmentManager(), "ConsentConfirmationDialog" );
	}

}
