package com.localmafiyacore.Models;

/**
 * A searched product; SearchNewActivity keeps a list of them and sets no value.
 */
public class ModelSearchProducts {
}
