package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 * 项目定检bean
 */
public class ProjectDBBean implements Serializable{

}
