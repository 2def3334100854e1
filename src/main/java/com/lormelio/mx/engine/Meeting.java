package com.lormelio.mx.engine;

/**
 * A meeting that shared files are sent to (FileSystem.share); no file system here shares.
 */
public class Meeting
{
}
