-- svcusr: the user columns the user screens save beyond the shared user columns (SysUserBO):
-- the audit flag (findSysUserByIsAudit), the code level (level_num), audit_date/audit_user and
-- is_defined (the user has rights of his own, "1", or his roles', "0"; the user dialogs read it). Re-runnable.
alter table sys_usermanage add column if not exists is_audit number(1) default 0;
alter table sys_usermanage add column if not exists level_num number(2);
alter table sys_usermanage add column if not exists audit_date varchar2(30);
alter table sys_usermanage add column if not exists audit_user varchar2(38);
alter table sys_usermanage add column if not exists is_defined varchar2(1) default '0';
