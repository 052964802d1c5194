/*
 * Handles a tap on the consent button of a ConsentDialogFragment by showing a confirmation dialog.
 * The dialog's four texts come from the owner's per-type text table, and only the positive answer
 * hides the consent section and withdraws the consent.
 */
package app.ads;

import android.view.View;

// Asks for confirmation before withdrawing the consent.
class ConsentButtonListener implements View.OnClickListener
{
	/**
	 * The fragment that built the consent section; its config picks the texts, and its
	 * consentContainer is hidden on withdrawal.
	 */
	final ConsentDialogFragment owner;

	ConsentButtonListener(ConsentDialogFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		ConsentDialogFragment.ConfirmDialogFragment dialogFragment =
			new ConsentDialogFragment.ConfirmDialogFragment
			(
				owner.requireActivity().getString( owner.textIdAt( ConsentDialogFragment.confirmTitleIndex ) ),
				owner.requireActivity().getString( owner.textIdAt( ConsentDialogFragment.confirmMessageIndex ) ),
				owner.requireActivity().getString( owner.textIdAt( ConsentDialogFragment.confirmPositiveIndex ) ),
				owner.requireActivity().getString( owner.textIdAt( ConsentDialogFragment.confirmNegativeIndex ) ),
				( dialog, which) ->
				{
					// Runs only for the positive button; the negative button has no listener, so
					// it just closes the dialog.
					owner.consentContainer.setVisibility( View.GONE );
					BaseApplication.getInstance().withdrawConsent();
					dialog.dismiss();
				}
			);
		dialogFragment.show( owner.getActivity().getSupportFragmentManager(), "ConsentConfirmationDialog" );
	}

}
