/*
 * Asks for an eight-character PIN and runs a LoginLoader with it against the urlWSGI string
 * resource, using this activity as the listener. While the loader runs, the input and buttons are
 * hidden behind a progress indicator. A failure restores them and shows the message, and a success
 * closes the screen.
 */
package com.norlarex.eleccionesvisibles;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlarex.eleccionesvisibles.net.LoginLoader;

public class LoginActivity extends AppCompatActivity implements LoginLoader.Listener {

	private View pgbLogin;
	private EditText edtPIN;
	private TextView txtLabel;
	private View lytButtons;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_login );
		pgbLogin = findViewById( R.id.pgbLogin );
		edtPIN = (EditText)findViewById( R.id.edtPIN );
		txtLabel = (TextView)findViewById( R.id.txtLabel );
		lytButtons = findViewById( R.id.lytButtons );

		pgbLogin.setVisibility( View.GONE );
		txtLabel.setText( "Ingreses su PIN:" );

		// setListeners
		findViewById( R.id.btnLogin ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				doLogin();
			}
		});

		findViewById( R.id.btnCancel ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				finish();
			}
		});
	}

	public void doLogin(){
		String pin = edtPIN.getText().toString().trim();
		// The length is checked after trimming, so surrounding spaces do not count toward the
		// eight characters.
		if (pin.length() != 8) {
			Toast.makeText( this, "El PIN es de 8 caracteres", Toast.LENGTH_LONG ).show();
		} else {
			// Hiding the buttons keeps a second login from starting while one is pending.
			// onLoginFailed reverses these steps.
			edtPIN.setVisibility( View.GONE );
			pgbLogin.setVisibility( View.VISIBLE );
			lytButtons.setVisibility( View.GONE );
			txtLabel.setText( "Autenticando..." );
			new LoginLoader( this, getString( R.string.urlWSGI ), pin ).execute();
		}
	}

	@Override
	public void onLoginSuccess() {
		finish();
	}

	@Override
	public void onLoginFailed( String msg ) {
		Toast.makeText( this, msg, Toast.LENGTH_LONG ).show();
		edtPIN.setVisibility( View.VISIBLE );
		pgbLogin.setVisibility( View.GONE );
		lytButtons.setVisibility( View.VISIBLE );
		txtLabel.setText( "Ingreses su PIN:" );
	}
}
