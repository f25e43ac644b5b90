/*
 * Starts ServiceLock with a plain intent and finishes at once, never setting any layout of its
 * own.
 */
package com.privonex.fakescreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privonex.fakescreen.service.ServiceLock;

public class Asaikidoapp extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ServiceLock.class);
        startService(intent);
        finish();
    }
}
