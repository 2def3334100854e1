package com.qo.android.lormelio;

/**
 * The dispatcher the manifest declares: takes the launcher's start and VIEW / GET_CONTENT intents
 * for the office types.
 */
public class LormelioDispatcher extends LormelioDispatcherBase {
}
