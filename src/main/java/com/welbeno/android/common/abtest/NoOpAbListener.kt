/*
 * Experiment listener that overrides nothing; AbTestInitializer passes it to
 * ExperimentManager.init.
 */
package com.welbeno.android.common.abtest

import com.bytedance.dataplatform.ExperimentListener

internal class NoOpAbListener : ExperimentListener
