// Stands in for the outside financial platform's data source service
// (gov.mof.fasp.sec.datasource.IDatasourceService): only the members this project calls.
package gov.mof.fasp.sec.datasource;

import gov.mof.fasp.AppException;

import java.util.List;

public interface IDatasourceService {

    List getAllDatasource() throws AppException;
}
