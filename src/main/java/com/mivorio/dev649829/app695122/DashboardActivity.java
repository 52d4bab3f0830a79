package com.mivorio.dev649829.app695122;

/**
 * Base of the dashboard screens.
 */
public abstract class DashboardActivity extends MivorioActivity {}
