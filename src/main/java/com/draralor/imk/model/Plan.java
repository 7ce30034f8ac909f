package com.draralor.imk.model;

import java.io.Serializable;

/** A plan chosen for confirmation. */
public class Plan implements Serializable {
}
