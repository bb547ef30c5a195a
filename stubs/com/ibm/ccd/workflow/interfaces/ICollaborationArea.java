// Stand-in for the platform's collaboration area.
package com.ibm.ccd.workflow.interfaces;

import com.ibm.ccd.content.interfaces.IContainer;
import com.ibm.ccd.workflow.common.Workflow;

import java.util.List;

public interface ICollaborationArea {
  Workflow getWorkflow();

  IContainer getSrcContainer();

  IContainer getContainer();

  List<String> getAdminPerformers();
}
