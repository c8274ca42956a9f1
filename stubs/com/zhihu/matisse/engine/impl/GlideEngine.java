/*
 * Stand-in for this project: replaces com.zhihu.matisse.engine.impl.GlideEngine of the Matisse
 * picker library, which is not served here. The stand-in picker is the system one, so this is empty.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
