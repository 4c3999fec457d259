/*
 * Search modes kept by CTermModel, which sets Unknow for an empty query and Title for a new
 * search.
 */
package com.landalia.hotterm;

enum SEARCHMODE {
	Unknow,
	Title,
	PY,
}
