/*
 * Names the creation and modification time columns alongside the BaseColumns names.
 */
package com.studio.autoupdate;

import android.provider.BaseColumns;

public interface TimestampColumns extends BaseColumns {

	public static final String CREATED_AT = "createAt";
	public static final String MODIFIED_AT = "modifiedAt";

}
