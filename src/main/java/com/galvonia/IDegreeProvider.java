/*
 * Contract that returns float degrees for a given count and degree.
 */
package com.galvonia;

public interface IDegreeProvider
{
  float[] getDegrees(int count, float degree);
}
