/*
 * Wires a COA manager by hand over an in-memory H2 database in Oracle mode and saves a COA with
 * one element detail. It reads the COA back through the COA service by the id the save returned. A
 * second save with the same code and year must fail with the code in its message. The COA is then
 * deleted, and the test checks that gl_coa no longer holds its row.
 */
package com.milatec.pf.dictionary.service;

import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.coa.impl.CoaDao;
import com.milatec.pf.dictionary.coa.impl.CoaServiceImpl;
import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.gl.core.connprovider.DataSourceConnectionProvider;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import junit.framework.TestCase;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * A COA saved as the COA screen saves it is read back through the COA service; a second COA with
 * the same code is refused, and the COA is deleted.
 */
public class CoaManagerBOTest extends TestCase {

	public void testSaveReadDeleteCoa() throws Exception {
		GeneralDAO dao = DictionaryServicesTest.dao("coa");
		dao.findBySql("select 1 from dual");
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("h2oracle.OuterJoinDriver");
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so
		// rows written through one connection are still there for the next.
		ds.setUrl("jdbc:h2oracle:mem:coa;MODE=Oracle;DB_CLOSE_DELAY=-1");
		CoaDao coaDao = new CoaDao();
		// The COA service reads through its own DaoSupport, while the manager saves through the
		// GeneralDAO. The read-back below sees the save only if both reach the same database.
		coaDao.setDaoSupport(new DaoSupport(new DataSourceConnectionProvider(ds)));
		CoaServiceImpl coaService = new CoaServiceImpl();
		coaService.setCoaDao(coaDao);
		CoaManagerBO manager = new CoaManagerBO();
		manager.setDao(dao);
		manager.setCoaService(coaService);

		FCoaDTO coa = new FCoaDTO();
		coa.setCoaCode("C01");
		coa.setCoaName("单位收支");
		coa.setSetYear(2026);
		FCoaDetail detail = new FCoaDetail();
		detail.setEleCode("BS");
		detail.setLevelNum(-1);
		coa.getCoaDetailList().add(detail);
		// The saved COA's id comes back as a string, and getCoa parses it with Long.parseLong, so
		// the id must be numeric.
		String id = manager.saveCoaDto(coa).getCoaId();

		FCoaDTO read = coaService.getCoa(Long.parseLong(id));
		assertEquals("C01", read.getCoaCode());
		assertEquals("BS", ((FCoaDetail) read.getCoaDetailList().get(0)).getEleCode());
		FCoaDTO again = new FCoaDTO();
		again.setCoaCode("C01");
		again.setSetYear(2026);
		try {
			manager.saveCoaDto(again);
			fail("duplicate COA code accepted");
		} catch (Exception e) {
			// The refusal is recognised only by "C01" appearing in the exception message, so any
			// exception that names the code passes.
			assertTrue(e.getMessage().indexOf("C01") >= 0);
		}
		manager.deleteCoa(id);
		assertTrue(dao.findBySql("select 1 from gl_coa where coa_id = ?", new Object[] { id }).isEmpty());
	}
}
