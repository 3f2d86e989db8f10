-- 审批管理: the company's approval flow of kind type (empty, id '', while none is saved), its role ids also named
with s as (select rowid as id, * from Splc where comid = :companyid and type = :type union all
        select '', :companyid, :type, '', '', '', '', '', '', '', '' where not exists (select 1 from Splc where comid = :companyid and type = :type))
select json_object('id', '' || id, 'cshehe', cshenhe, 'cbaobei', cbaobei, 'fshenhe', fshenhe, 'fbaobei', fbaobei, 'gshenhe', gshenhe,
    'gbaobei', gbaobei, 'hshenhe', hshenhe, 'hbaobei', hbaobei, 'shenhetype', '1', 'baobeitype', '1',
    'cshenhename', replace(replace(replace(replace(replace(cshenhe, '1', '子部门负责人'), '2', '分部门负责人'), '3', '大部门负责人'), '4', '管理员'), '5', '超级管理员/企业负责人'),
    'cbaobeiname', replace(replace(replace(replace(replace(cbaobei, '1', '子部门负责人'), '2', '分部门负责人'), '3', '大部门负责人'), '4', '管理员'), '5', '超级管理员/企业负责人'),
    'fshenhename', replace(replace(replace(replace(replace(fshenhe, '1', '子部门负责人'), '2', '分部门负责人'), '3', '大部门负责人'), '4', '管理员'), '5', '超级管理员/企业负责人'),
    'fbaobeiname', replace(replace(replace(replace(replace(fbaobei, '1', '子部门负责人'), '2', '分部门负责人'), '3', '大部门负责人'), '4', '管理员'), '5', '超级管理员/企业负责人'),
    'gshenhename', replace(replace(replace(replace(replace(gshenhe, '1', '子部门负责人'), '2', '分部门负责人'), '3', '大部门负责人'), '4', '管理员'), '5', '超级管理员/企业负责人'),
    'gbaobeiname', replace(replace(replace(replace(replace(gbaobei, '1', '子部门负责人'), '2', '分部门负责人'), '3', '大部门负责人'), '4', '管理员'), '5', '超级管理员/企业负责人'),
    'hshenhename', replace(replace(replace(replace(replace(hshenhe, '1', '子部门负责人'), '2', '分部门负责人'), '3', '大部门负责人'), '4', '管理员'), '5', '超级管理员/企业负责人'),
    'hbaobeiname', replace(replace(replace(replace(replace(hbaobei, '1', '子部门负责人'), '2', '分部门负责人'), '3', '大部门负责人'), '4', '管理员'), '5', '超级管理员/企业负责人')) as data
from s
