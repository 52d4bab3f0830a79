/*
 * Abstract MivorioActivity subclass declaring itself an AdapterView item-click listener, adding no
 * members.
 */
package com.mivorio.dev649829.app695122;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {}
