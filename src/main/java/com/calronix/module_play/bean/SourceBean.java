package com.calronix.module_play.bean;

import java.io.Serializable;

/** One play source of a movie. */
public class SourceBean implements Serializable {
}
