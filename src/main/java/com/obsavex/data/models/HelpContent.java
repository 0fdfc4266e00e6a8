package com.obsavex.data.models;

import java.io.Serializable;

/**
 * One entry of applications/help-content/list (HelpBody parcels the list). No screen in the code
 * reads an entry's fields yet.
 */
public class HelpContent implements Serializable {
}
