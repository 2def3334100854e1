package com.lormelio.mx.tablet;

import com.lormelio.mx.remote.RepositoryServiceListActivity;

/**
 * The repository service list of the tablet file manager (hasFMTabletUI); the same list here.
 */
public class TabletRepositoryServiceListActivity extends RepositoryServiceListActivity
{
}
