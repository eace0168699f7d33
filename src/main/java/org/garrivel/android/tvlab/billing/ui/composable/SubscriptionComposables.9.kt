package org.garrivel.android.tvlab.billing.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.garrivel.android.tvlab.R
import org.garrivel.android.tvlab.billing.client.ServiceState
import org.garrivel.android.tvlab.billing.ui.BillingMessage

// Composables that display billing failure messages, error message boxes and their action buttons.
@Composable
fun failureMessage(serviceState: ServiceState): String {
	val context = LocalContext.current
	// The code is looked up only when present; a null code skips the lookup, and a null result
	// from BillingMessage.text is treated the same as no code.
	val message = serviceState.code?.let { BillingMessage.text(context, it) }
	// Precedence: both parts joined by a blank line, then whichever one exists, then the generic
	// unknown-error string when neither is available.
	return when {
		message != null &&
				serviceState.text != null -> "$message \n\n${serviceState.text}"
		message != null -> message
		serviceState.text != null -> serviceState.text
		else -> textRes(R.string.billing_message_unknown_error)
	}
}

@Composable
fun ErrorHandleButton(buttonModel: ErrorHandleButtonModel) {
	Button(
		onClick = buttonModel.action,
		modifier = Modifier.size(
			width = dimensionResource(R.dimen.billing_button_width),
			height = dimensionResource(R.dimen.billing_button_height)
		),
		colors = ButtonDefaults.buttonColors(
			backgroundColor = colorResource(R.color.billing_button_background)
		),
	) {
		Text(
			text = buttonModel.label,
			color = Color.White,
			fontSize = 20.sp,
			fontWeight = FontWeight.Bold
		)
	}
}

@Composable
fun ErrorHandleButtonGroup(buttonModels: List<ErrorHandleButtonModel>) {
	// The fixed 48 dp gap separates the buttons from the message text above; it is added even when
	// the list is empty.
	Spacer(modifier = Modifier.height(48.dp))
	// Each button is followed by a spacer, so the last button also gets trailing space; buttons
	// appear in list order.
	buttonModels.forEach { model ->
		ErrorHandleButton(model)
		Spacer(modifier = Modifier.height(dimensionResource(R.dimen.billing_spacer_height)))
	}
}

@Composable
fun ErrorMessageBox(title: String, message: String, buttonModels: List<ErrorHandleButtonModel>) {
	Row {
		Image(
			painter = painterResource(R.drawable.ic_baseline_error_24),
			contentDescription = "Error message logo",
			Modifier.size(48.dp)
		)
		// The horizontal gap reuses the vertical spacer dimension so both gaps match.
		Spacer(modifier = Modifier.width(dimensionResource(R.dimen.billing_spacer_height)))
		Column {
			Text(
				text = title,
				color = Color.White,
				style = MaterialTheme.typography.h5
			)
			Spacer(modifier = Modifier.height(dimensionResource(R.dimen.billing_spacer_height)))
			Text(
				text = message,
				color = Color.White,
				style = MaterialTheme.typography.h5
			)
			// Buttons sit inside the text column, so they line up with the message rather than
			// under the icon.
			ErrorHandleButtonGroup(buttonModels)
		}
	}
}
